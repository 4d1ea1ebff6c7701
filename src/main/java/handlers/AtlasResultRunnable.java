/*
 * Adds one probed item of the picture-set result to AtlasActivity's list. addItem is also the
 * shared row builder for the short-video runnables, which reach their own activity's list and
 * adapter and pass them in.
 */
package handlers;

import com.ralverel.jsrjk.AtlasActivity;
import com.ralverel.jsrjk.AtlasResultCallback;
import com.ralverel.jsrjk.adapter.ShortVideoAdapter;

import java.util.ArrayList;
import java.util.HashMap;

// Adds a probed item of the picture-set GET answer to the list on the main thread.
public final class AtlasResultRunnable implements Runnable {
    public final AtlasResultCallback callback;
    public final String url;
    public final String[] result;

    public AtlasResultRunnable(AtlasResultCallback callback, String url, String[] result, int type) {
        this.callback = callback;
        this.url = url;
        this.result = result;
    }

    @Override
    public final void run() {
        // The activity is reached through the callback's owner, so the row goes to the screen that
        // made the request.
        AtlasActivity activity = callback.owner.activity;
        addItem(activity.listmap, activity.shortVideoAdapter, url, result);
    }

    // Appends {url, type, size} under the keys ShortVideoAdapter reads and shows the new row.
    public static void addItem(ArrayList<HashMap<String, Object>> listmap, ShortVideoAdapter adapter, String url, String[] result) {
        // Must run on the main thread, since it notifies the adapter right after the list changes.
        HashMap<String, Object> map = new HashMap<>();
        map.put(ShortVideoAdapter.stringDecrypt("", 82), url);
        map.put(ShortVideoAdapter.stringDecrypt("", 82), result[0]);
        map.put(ShortVideoAdapter.stringDecrypt("", 82), result[1]);
        listmap.add(map);
        // The index is the new last position, e.g. a list of 3 rows becomes 4 and reports an
        // insert at 3.
        adapter.notifyItemInserted(listmap.size() - 1);
    }
}
