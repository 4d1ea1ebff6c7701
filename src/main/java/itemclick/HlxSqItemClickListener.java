/*
 * Opens a row of HlxSqAppFragment's list in BrowserActivity when type is 1, passing a page address
 * built from a fixed prefix and a field of the clicked row.
 */
package itemclick;

import android.content.Intent;
import android.view.View;

import com.ralverel.jsrjk.BrowserActivity;
import com.ralverel.jsrjk.adapter.HlxSqAppAdapter;
import com.ralverel.jsrjk.base.BaseAdapter;

import java.util.HashMap;

// Merged item-click lambda: case 1 opens a row of HlxSqAppFragment's list in BrowserActivity.
public final class HlxSqItemClickListener implements BaseAdapter.OnItemClickListener {
    public final int type;

    public HlxSqItemClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onItemClick(View view, HashMap<String, Object> data, int position) {
        switch (type) {
            case 1:
                Intent intent = new Intent(view.getContext(), BrowserActivity.class);
                // A missing field is appended as the text "null".
                intent.putExtra(BrowserActivity.stringDecrypt("", 112), HlxSqAppAdapter.stringDecrypt("", 118) + data.get(HlxSqAppAdapter.stringDecrypt("", 118)));
                view.getContext().startActivity(intent);
                return;
            // Other types leave the click unhandled.
            default:
        }
    }
}
