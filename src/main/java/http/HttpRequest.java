/*
 * Collects a URL, headers and query parameters, then build turns them into an HttpCall that sends
 * a GET when enqueued.
 */
package http;

import java.util.HashMap;

import httpcall.HttpCall;

// Asynchronous GET of url with the given headers and query parameters.
public class HttpRequest {
    public String url;
    public HashMap<String, String> headers = new HashMap<>();
    public HashMap<String, String> params = new HashMap<>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public HttpCall build() {
        // The maps are handed over, not copied, and are read only when the call is enqueued, so
        // later additions still count.
        return new HttpCall(url, headers, params, false);
    }
}
