/*
 * Opens a tapped Vxat list row in BrowserActivity; only type 3 acts, and any other type ignores
 * the click.
 */
package listener;

import android.content.Intent;
import android.view.View;

import com.ralverel.jsrjk.BrowserActivity;
import com.ralverel.jsrjk.adapter.VxatAppAdapter;
import com.ralverel.jsrjk.base.BaseAdapter;

import java.util.HashMap;

// Merged item-click lambda: case 3 opens a row of VxatAppFragment's list in BrowserActivity.
public final class VxatItemClickListener implements BaseAdapter.OnItemClickListener {
    public final int type;

    public VxatItemClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onItemClick(View view, HashMap<String, Object> data, int position) {
        switch (type) {
            case 3:
                Intent intent = new Intent(view.getContext(), BrowserActivity.class);
                // The extra's key and the URL prefix both come from stringDecrypt; the URL is that
                // prefix plus the row's value under the same decoded key, or plus "null" when the
                // row lacks that key.
                intent.putExtra(BrowserActivity.stringDecrypt("", 112), VxatAppAdapter.stringDecrypt("", 41) + data.get(VxatAppAdapter.stringDecrypt("", 41)));
                view.getContext().startActivity(intent);
                return;
            default:
        }
    }
}
