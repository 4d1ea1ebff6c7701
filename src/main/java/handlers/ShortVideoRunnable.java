/*
 * Adds one probed item of the short-video GET result to ShortVideoActivity's list. The activity is
 * reached through the callback's outer chain, and the shared row builder in AtlasResultRunnable is
 * used.
 */
package handlers;

import com.ralverel.jsrjk.ShortVideoActivity;
import com.ralverel.jsrjk.ShortVideoCallback;

// Adds a probed item of the short-video GET answer to the list on the main thread.
public final class ShortVideoRunnable implements Runnable {
    public final ShortVideoCallback callback;
    public final String url;
    public final String[] result;

    public ShortVideoRunnable(ShortVideoCallback callback, String url, String[] result, int type) {
        this.callback = callback;
        this.url = url;
        this.result = result;
    }

    @Override
    public final void run() {
        ShortVideoActivity activity = callback.outer.activity;
        AtlasResultRunnable.addItem(activity.listmap, activity.shortVideoAdapter, url, result);
    }
}
