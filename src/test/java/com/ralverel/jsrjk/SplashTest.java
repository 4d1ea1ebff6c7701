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
import util.CardAnimator;
import util.ResultCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Keeps the callback the splash hands to its config request (its URL is hidden, so it reaches no server). */
    @Implements(HttpCall.class)
    public static class CapturingHttpCall {
        static ResultCallback callback;

        @Implementation
        protected void enqueue(ResultCallback cb) {
            callback = cb;
        }
    }

    @Test
    public void launchWithBlankConfigUrlTakesFailureBranchToMainScreen() {
        TestSupport.grantStartPermission();
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(CardAnimator.loadingDialog.isShowing());
    }

    @Test
    @Config(shadows = CapturingHttpCall.class)
    public void configAnswerIsParsedAndShownUpToTheHiddenDurationKey() {
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        String config = "{\"\":[{\"\":\"https://example.com/a\"}]}";
        String answer = "{\"\":{\"\":{\"\":\"" + config.replace("\"", "\\\"") + "\"}}}";
        // every key is the hidden "", so the one config value is a list and the duration line cannot parse it
        assertThrows(NumberFormatException.class, () -> CapturingHttpCall.callback.onSuccess(answer));
        assertFalse(CardAnimator.loadingDialog.isShowing());
        assertEquals("https://example.com/a", FirstActivity.inform.get(0).get(""));
        assertEquals(FirstActivity.inform, FirstActivity.banner);
        assertEquals(FirstActivity.inform, FirstActivity.find);
        assertEquals("[{=https://example.com/a}]", splash.binding.name.getText().toString());
        splash.binding.image.performClick();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("[{=https://example.com/a}]", view.getDataString());

        // an answer that is no config: the parse error branch opens the main screen
        CapturingHttpCall.callback.onSuccess("<html>");
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countdownTicksOnTheSkipButtonThenOpensMainScreenAndSkipDoesAtOnce() {
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        shadowOf(splash).getNextStartedActivity();
        splash.duration = 2;
        splash.timerTask.run();
        assertEquals("1", splash.binding.materialbutton1.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.timerTask.run();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        FirstActivity other = Robolectric.buildActivity(FirstActivity.class).setup().get();
        shadowOf(other).getNextStartedActivity();
        new listener.BrowserBackClickListener(1, other).onClick(other.binding.materialbutton1);
        assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void httpRequestEndsInFailureForBadUrlAndServerErrorOnTheMainThread() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        try {
            for (String url : new String[]{"", "not a url", server.url("/a").toString(), server.url("/b").toString()}) {
                AtomicReference<Object> result = new AtomicReference<>();
                HttpRequest request = new HttpRequest();
                request.url = url;
                request.build().enqueue(new ResultCallback(1) {
                    @Override
                    public void onSuccess(Object body) {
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
        } finally {
            server.shutdown();
        }
    }
}
