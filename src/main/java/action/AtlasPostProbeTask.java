/*
 * Runs ShortVideoProbeTask.probe on the URL and passes the outcome to a new AtlasCallback built
 * from the outer callback and that same URL: onSuccess gets the array, onFailure is called
 * otherwise.
 */
package action;

import com.ralverel.jsrjk.AtlasActivity$3;
import com.ralverel.jsrjk.AtlasCallback;

import listeners.ShortVideoProbeTask;

// Probes one item of the picture-set POST answer on a worker thread and hands {type, length} to AtlasCallback.
public final class AtlasPostProbeTask implements Runnable {
    public final AtlasActivity$3 outer;
    public final String url;

    public AtlasPostProbeTask(AtlasActivity$3 outer, String url, int type) {
        this.outer = outer;
        this.url = url;
    }

    @Override
    public final void run() {
        String[] result = ShortVideoProbeTask.probe(url);
        // Null is the only failure signal; any non-null array goes to onSuccess.
        if (result != null) {
            new AtlasCallback(outer, url).onSuccess(result);
        } else {
            new AtlasCallback(outer, url).onFailure();
        }
    }
}
