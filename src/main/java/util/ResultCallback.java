/*
 * Base for HTTP result handlers; both hooks do nothing by default, so subclasses override only the
 * outcomes they handle.
 */
package util;

// Callback of the HTTP helpers: onSuccess gets the response body (a String), onFailure runs when the request fails.
// Mode 1 delivers on the main thread; mode 0 delivers on the calling thread.
public abstract class ResultCallback {
    public final int mode;

    public ResultCallback(int mode) {
        this.mode = mode;
    }

    public void onSuccess(Object result) {
    }

    public void onFailure() {
    }
}
