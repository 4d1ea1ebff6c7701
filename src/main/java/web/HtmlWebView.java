/*
 * Each load clears a failure flag, which the client sets on main-frame errors. When the page
 * finishes, the single callback gets either "" or the unquoted DOM serialization, so set the
 * callback before loading.
 */
package web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.JsonReader;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.StringReader;

// A WebView that loads a page off screen and hands the page's HTML to the callback ("" when the page fails).
public class HtmlWebView extends WebView {
    public interface HtmlCallback {
        void onHtml(String html);
    }

    private HtmlCallback htmlCallback;
    private boolean failed;

    @SuppressLint("SetJavaScriptEnabled")
    public HtmlWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors count, so a broken image or script does not blank an
                // otherwise loaded page.
                if (request.isForMainFrame()) {
                    failed = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (failed) {
                    deliver("");
                    return;
                }
                // Reads the live DOM, so changes made by scripts up to this moment are included,
                // unlike the raw response.
                evaluateJavascript("document.documentElement.outerHTML", value -> deliver(unquote(value)));
            }
        });
    }

    public void setHtmlCallback(HtmlCallback callback) {
        this.htmlCallback = callback;
    }

    @Override
    public void loadUrl(String url) {
        failed = false;
        if (!URLUtil.isNetworkUrl(url)) {
            // Non-network URLs, such as a file path, get "" posted to the main looper, so the
            // callback still arrives after loadUrl returns, as a real load's would.
            new Handler(Looper.getMainLooper()).post(() -> deliver(""));
            return;
        }
        super.loadUrl(url);
    }

    private void deliver(String html) {
        if (htmlCallback != null) {
            htmlCallback.onHtml(html);
        }
    }

    // evaluateJavascript returns the string as a JSON literal.
    private static String unquote(String value) {
        try {
            JsonReader reader = new JsonReader(new StringReader(value));
            reader.setLenient(true);
            // Lenient reading takes the quoted JSON string and unescapes it; a null result from
            // evaluateJavascript is not a string and gives "".
            return reader.nextString();
        } catch (Exception e) {
            return "";
        }
    }
}
