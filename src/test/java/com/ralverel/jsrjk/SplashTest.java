/*
 * Robolectric tests of the FirstActivity splash screen and of the HttpRequest client it uses. Each
 * test builds the activity with setup() and then drives one path: the blank config request left to
 * run, an answer pushed through the callback that CapturingHttpCall keeps, the timer task and skip
 * listener called directly, or real requests to a MockWebServer. next() removes each started
 * intent it reads, so the waits that drain the queue decide what later asserts see.
 */
package com.ralverel.jsrjk;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicReference;

import http.HttpRequest;
import httpcall.HttpCall;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import util.Utils;
import util.ResultCallback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Keeps the callback the splash gives its config request (the request's URL is hidden, so it reaches no server). */
    @Implements(HttpCall.class)
    public static class CapturingHttpCall {
        /**
         * Static because Robolectric creates the shadow instance itself; it holds the last
         * callback passed to enqueue.
         */
        static ResultCallback callback;

        @Implementation
        protected void enqueue(ResultCallback cb) {
            callback = cb;
        }
    }

    private static String next(FirstActivity splash) {
        // getNextStartedActivity removes the intent it returns, so each call sees a later start;
        // when nothing was started it gives null and this line throws.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchWithTheBlankConfigUrlTakesTheFailureBranchToTheMainScreen() {
        TestSupport.grantStartPermission();
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // peek leaves the intent queued, so next() below still reads it.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), next(splash));
        assertFalse(Utils.loadingDialog.isShowing());
    }

    @Test
    @Config(shadows = CapturingHttpCall.class)
    public void configAnswerIsParsedAndShownUpToTheDurationLine() {
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Escaped once for Java and once as a JSON string, because the answer below carries the
        // config as a string value three objects deep.
        String config = "{\\\"\\\":[{\\\"\\\":\\\"https://example.com/a\\\"}]}";
        // every key is the hidden "": the one config value is a list, which the countdown line cannot parse: main screen
        CapturingHttpCall.callback.onSuccess("{\"\":{\"\":{\"\":\"" + config + "\"}}}");
        assertFalse(Utils.loadingDialog.isShowing());
        assertEquals(MainActivity.class.getName(), next(splash));
        assertEquals("https://example.com/a", FirstActivity.inform.get(0).get(""));
        assertEquals(FirstActivity.inform, FirstActivity.banner);
        // The name shows the parsed list in Java's List and Map toString form, and the image
        // click's ACTION_VIEW data is that same text.
        assertEquals("[{=https://example.com/a}]", splash.binding.name.getText().toString());
        splash.binding.image.performClick();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("[{=https://example.com/a}]", view.getDataString());
        // an answer that is no config: the parse-error branch opens the main screen
        CapturingHttpCall.callback.onSuccess("<html>");
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void countdownTicksOnTheSkipButtonThenOpensTheMainScreenAndSkipDoesAtOnce() {
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Drains the start caused by the blank config request, so the assertNull below sees only
        // what the timer starts.
        TestSupport.idleUntil(() -> shadowOf(splash).getNextStartedActivity() != null);
        // From 2, the first run shows 1 on the skip button and starts nothing; the second opens
        // the main screen and finishes the splash.
        splash.duration = 2;
        splash.timerTask.run();
        assertEquals("1", splash.binding.materialbutton1.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.timerTask.run();
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        // the skip button's listener (attached past the duration line)
        FirstActivity other = Robolectric.buildActivity(FirstActivity.class).setup().get();
        TestSupport.idleUntil(() -> shadowOf(other).getNextStartedActivity() != null);
        new listener.SkipClickListener(1, other).onClick(other.binding.materialbutton1);
        assertEquals(MainActivity.class.getName(), next(other));
        assertTrue(other.isFinishing());
    }

    @Test
    public void httpRequestFailsOnBadUrlsAndServerErrorsAndAnswersOnTheMainThread() throws Exception {
        MockWebServer server = new MockWebServer();
        // The server answers in arrival order, not by path: the empty and malformed URLs never
        // reach it, so /a takes the 500 and /b the body.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        for (String url : new String[]{"", "not a url", server.url("/a").toString(), server.url("/b").toString()}) {
            AtomicReference<Object> result = new AtomicReference<>();
            HttpRequest request = new HttpRequest();
            request.url = url;
            request.build().enqueue(new ResultCallback(1) {
                @Override
                public void onSuccess(Object body) {
                    // Putting "off main" in place of the result when a callback runs on another
                    // thread makes the equality check below fail.
                    result.set(Looper.myLooper() == Looper.getMainLooper() ? body : "off main");
                }

                @Override
                public void onFailure() {
                    result.set(Looper.myLooper() == Looper.getMainLooper() ? "failure" : "off main");
                }
            });
            assertTrue(TestSupport.idleUntil(() -> result.get() != null));
            assertEquals(url.endsWith("/b") ? "ok" : "failure", result.get());
        }
        server.shutdown();
    }
}
