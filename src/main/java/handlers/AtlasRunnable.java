/*
 * Adds one probed item of the picture-set POST result to AtlasActivity's list, reaching the
 * activity through the callback's outer chain and using the shared row builder in
 * AtlasResultRunnable.
 */
package handlers;

import com.ralverel.jsrjk.AtlasActivity;
import com.ralverel.jsrjk.AtlasCallback;

// Adds a probed item of the picture-set POST answer to the list on the main thread.
public final class AtlasRunnable implements Runnable {
    public final AtlasCallback callback;
    public final String url;
    public final String[] result;

    public AtlasRunnable(AtlasCallback callback, String url, String[] result) {
        this.callback = callback;
        this.url = url;
        this.result = result;
    }

    @Override
    public final void run() {
        AtlasActivity activity = callback.outer.activity;
        AtlasResultRunnable.addItem(activity.listmap, activity.shortVideoAdapter, url, result);
    }
}
