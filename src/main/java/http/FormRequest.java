/*
 * Collects a URL, headers and form fields, then post turns them into an HttpCall that sends a form
 * POST when enqueued.
 */
package http;

import java.util.HashMap;

import httpcall.HttpCall;

// Asynchronous form POST (application/x-www-form-urlencoded) of params to url, with the given headers.
public class FormRequest {
    public String url;
    public HashMap<String, String> headers = new HashMap<>();
    public HashMap<String, String> params = new HashMap<>();

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public HttpCall post() {
        // The maps are handed over, not copied, and are read only when the call is enqueued, so
        // later addParam calls still count.
        return new HttpCall(url, headers, params, true);
    }
}
