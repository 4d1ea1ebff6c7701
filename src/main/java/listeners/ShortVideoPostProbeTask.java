/*
 * Runs ShortVideoProbeTask's probe on url and reports to a new ShortVideoListCallback for the same
 * outer object and url: onSuccess with the {content type, length} pair, or onFailure when the
 * probe returned null.
 */
package listeners;

import com.ralverel.jsrjk.ShortVideoActivity$3;
import com.ralverel.jsrjk.ShortVideoListCallback;

// Probes one item of the short-video POST answer on a worker thread and hands {type, length} to ShortVideoListCallback.
public final class ShortVideoPostProbeTask implements Runnable {
    public final ShortVideoActivity$3 outer;
    public final String url;

    public ShortVideoPostProbeTask(ShortVideoActivity$3 outer, String url, int type) {
        this.outer = outer;
        this.url = url;
    }

    @Override
    public final void run() {
        String[] result = ShortVideoProbeTask.probe(url);
        if (result != null) {
            new ShortVideoListCallback(outer, url).onSuccess(result);
        } else {
            new ShortVideoListCallback(outer, url).onFailure();
        }
    }
}
