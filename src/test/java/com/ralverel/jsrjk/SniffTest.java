package com.ralverel.jsrjk;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SniffTest {

    /** What the WebView hands its client for each resource the page loads. */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void pageResourcesAreSortedByKindIntoTheirLists() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        MockWebServer server = SearchScreenTest.server(Map.of("/a.png", "12345", "/b.mp4", "1234567", "/c.mp3", "123"), asked);
        String page = server.url("/page.html").toString();
        SearchActivity activity = SearchScreenTest.open(page);
        WebView web = activity.sniffWebFragment.mAgentWeb.getWebCreator().getWebView();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // a page, a script, an image twice, a video and an audio: only the media are probed, each once
        for (String path : new String[]{"/page.html", "/app.js", "/a.png", "/a.png", "/b.mp4", "/c.mp3"}) {
            assertNull(client.shouldInterceptRequest(web, request(server.url(path).toString())));
        }
        assertTrue(TestSupport.idleUntil(() -> asked.size() == 3 && activity.sniffAudioFragment.listmap.size() == 1
                && activity.sniffImageFragment.listmap.size() == 1 && activity.sniffVideoFragment.listmap.size() == 1));
        // each list shows its resource with its size
        assertEquals("5B", text(SearchScreenTest.page(activity, 1, activity.sniffImageFragment), R.id.size));
        assertEquals("7B", text(SearchScreenTest.page(activity, 2, activity.sniffVideoFragment), R.id.size));
        assertEquals("3B", text(SearchScreenTest.page(activity, 3, activity.sniffAudioFragment), R.id.content));
        server.shutdown();
    }

    private static String text(RecyclerView list, int id) {
        assertEquals(1, list.getAdapter().getItemCount());
        return String.valueOf(((TextView) list.getChildAt(0).findViewById(id)).getText());
    }
}
