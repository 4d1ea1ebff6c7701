/*
 * Runnable that probes url and reports to a fresh ShortVideoCallback tied to the outer object and
 * url; ShortVideoPostProbeTask also uses the static probe, so both tasks report the same pair.
 */
package listeners;

import com.ralverel.jsrjk.ShortVideoActivity$1;
import com.ralverel.jsrjk.ShortVideoCallback;

import java.net.HttpURLConnection;
import java.net.URL;

// Probes one item of the short-video answer on a worker thread and hands {type, length} to ShortVideoCallback.
public final class ShortVideoProbeTask implements Runnable {
    public final ShortVideoActivity$1 outer;
    public final String url;

    public ShortVideoProbeTask(ShortVideoActivity$1 outer, String url) {
        this.outer = outer;
        this.url = url;
    }

    @Override
    public final void run() {
        String[] result = probe(url);
        if (result != null) {
            new ShortVideoCallback(outer, url).onSuccess(result);
        } else {
            new ShortVideoCallback(outer, url).onFailure();
        }
    }

    // Asks the server for the resource's content type and length; null when the URL cannot be reached.
    public static String[] probe(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.connect();
            // getContentType gives null and getContentLengthLong gives -1 when the server omits
            // those headers, so the pair can read {"null", "-1"}; index 0 is always the type and
            // index 1 the length.
            String[] result = new String[]{String.valueOf(connection.getContentType()), String.valueOf(connection.getContentLengthLong())};
            connection.disconnect();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
