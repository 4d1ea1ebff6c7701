/*
 * Holds the parts of a request until enqueue builds it and sends it through one shared OkHttp
 * client. Every outcome, whether a build error, a network error, a non-2xx status or a body read
 * failure, reaches the callback as one call to onSuccess or onFailure. The callback's mode decides
 * whether that call is posted to the main thread or made on the thread that produced it.
 */
package httpcall;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.ResultCallback;

// A prepared GET or form POST; enqueue sends it and hands the body (or the failure) to the callback.
public class HttpCall {
    /**
     * One client for all calls shares its connection pool; a connection gets 15 seconds and each
     * read 30.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final String url;
    private final HashMap<String, String> headers;
    private final HashMap<String, String> params;
    private final boolean post;

    public HttpCall(String url, HashMap<String, String> headers, HashMap<String, String> params, boolean post) {
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.post = post;
    }

    public void enqueue(final ResultCallback callback) {
        Request request;
        try {
            // The request is built only now, so the URL, headers and params are read at send time.
            request = buildRequest();
        } catch (RuntimeException e) {
            // A malformed URL, or a null name or value that OkHttp rejects, ends here; the failure
            // is then delivered on the caller's own thread.
            deliver(callback, false, null);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    // A non-2xx status still has its body read, but the body is dropped and
                    // onFailure is called.
                    deliver(callback, response.isSuccessful(), body);
                } catch (IOException e) {
                    deliver(callback, false, null);
                } finally {
                    // Closing the response in every case frees its connection for reuse.
                    response.close();
                }
            }
        });
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Null or blank header names are skipped rather than handed to OkHttp, which
                // rejects empty names.
                if (header.getKey() != null && !header.getKey().trim().isEmpty()) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
        }
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
            }
            return builder.url(url).post(form.build()).build();
        }
        // Query parameters are added after any that the URL already has.
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                httpUrl.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.url(httpUrl.build()).get().build();
    }

    private static void deliver(final ResultCallback callback, final boolean success, final String body) {
        Runnable task = () -> {
            if (success) {
                callback.onSuccess(body);
            } else {
                callback.onFailure();
            }
        };
        // Only mode 1 moves the callback to the main thread; any other mode runs it on the OkHttp
        // thread, or on the caller's thread after a build failure.
        if (callback.mode == 1) {
            new Handler(Looper.getMainLooper()).post(task);
        } else {
            task.run();
        }
    }
}
