/*
 * Opens a row of HlxAppFragment's list in BrowserActivity, passing a page address built from a
 * fixed prefix and a field of the clicked row. It has no state, so one instance can serve any
 * number of lists.
 */
package listener;

import android.content.Intent;
import android.view.View;

import com.ralverel.jsrjk.BrowserActivity;
import com.ralverel.jsrjk.adapter.HlxAppAdapter;
import com.ralverel.jsrjk.base.BaseAdapter;

import java.util.HashMap;

// Item click of HlxAppFragment's list: opens the row's page in BrowserActivity.
public final class HlxAppItemClickListener implements BaseAdapter.OnItemClickListener {
    @Override
    public final void onItemClick(View view, HashMap<String, Object> data, int position) {
        Intent intent = new Intent(view.getContext(), BrowserActivity.class);
        // A missing field is appended as the text "null".
        intent.putExtra(BrowserActivity.stringDecrypt("", 112), HlxAppAdapter.stringDecrypt("", 17) + data.get(HlxAppAdapter.stringDecrypt("", 17)));
        view.getContext().startActivity(intent);
    }
}
