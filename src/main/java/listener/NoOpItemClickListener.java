/*
 * Accepts item clicks from the picture grids and does nothing with them.
 */
package listener;

import android.view.View;

import com.ralverel.jsrjk.base.BaseAdapter;

import java.util.HashMap;

// Item click of the picture grids (WallFragment's two adapters, StickerFragment): ignored.
public final class NoOpItemClickListener implements BaseAdapter.OnItemClickListener {
    @Override
    public final void onItemClick(View view, HashMap<String, Object> data, int position) {
    }
}
