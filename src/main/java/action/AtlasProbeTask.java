/*
 * Calls ShortVideoProbeTask.probe synchronously inside run, so the worker thread blocks until it
 * returns, then wraps the owner and URL in a fresh AtlasResultCallback and reports the array or
 * the failure.
 */
package action;

import com.ralverel.jsrjk.AtlasActivity$1;
import com.ralverel.jsrjk.AtlasResultCallback;

import listeners.ShortVideoProbeTask;

// Probes one item of the picture-set answer on a worker thread and hands {type, length} to AtlasResultCallback.
public final class AtlasProbeTask implements Runnable {
    public final AtlasActivity$1 owner;
    public final String url;

    public AtlasProbeTask(int type, AtlasActivity$1 owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        String[] result = ShortVideoProbeTask.probe(url);
        // Only a null result counts as failure; even an empty array is passed on as success.
        if (result != null) {
            new AtlasResultCallback(owner, url).onSuccess(result);
        } else {
            new AtlasResultCallback(owner, url).onFailure();
        }
    }
}
