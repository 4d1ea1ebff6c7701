/*
 * Passes every list item click, with the row's data map and position unchanged, to
 * ShortVideoActivity's static onItemClick handler.
 */
package listeners;

import android.view.View;

import com.ralverel.jsrjk.ShortVideoActivity;
import com.ralverel.jsrjk.base.BaseAdapter;

import java.util.HashMap;

public final class ItemClickListener implements BaseAdapter.OnItemClickListener {
    @Override
    public final void onItemClick(View view, HashMap<String, Object> data, int position) {
        ShortVideoActivity.onItemClick(view, data, position);
    }
}
