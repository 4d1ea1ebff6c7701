/*
 * Robolectric tests for SearchActivity: how the switch panel and the query build the tab set, how
 * back works in its web page, and how resources that page loads are sorted into the image, video
 * and audio lists. It also holds the helpers that SearchPagesTest uses: open() types a query and
 * builds the tab set, page() selects a tab and waits out its refresh through settle(), loadMore()
 * runs a load more the same way, and server() returns a local MockWebServer that answers from a
 * map and logs every path it is asked. page() and settle() run the main looper themselves, so
 * callers can check the list as soon as they return.
 */
package com.ralverel.jsrjk;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralverel.jsrjk.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    /** Starts the screen, types the query, picks the first switch entry: switchTab builds the tab set. */
    static SearchActivity open(String query) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.binding.searchEdit.setText(query);
        activity.binding.switchRv.getChildAt(0).performClick();
        // Runs the main-thread work switchTab queued, so the pager and tabs are in place when the
        // activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Selects a tab; once its page's refresh (if any) has settled, gives its list. */
    static RecyclerView page(SearchActivity activity, int tab, BaseFragment<?> fragment) {
        activity.binding.tabs.getTabAt(tab).select();
        // Runs the work queued by the selection so the page's fragment and views exist before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SmartRefreshLayout srl = fragment.binding.getRoot().findViewById(R.id.srl);
        // Pages without an srl view skip the wait and return their list at once.
        if (srl != null) {
            settle(srl);
        }
        return fragment.binding.getRoot().findViewById(R.id.rv);
    }

    /** Waits for the refresh layout to start, then runs the looper and its clock until it is idle again. */
    static void settle(SmartRefreshLayout srl) {
        // The first wait may time out and is not asserted, since a page whose refresh never starts
        // or has already ended stays None.
        TestSupport.idleUntil(() -> srl.getState() != RefreshState.None, 1000);
        // Then the clock moves forward 100 ms at a time until the layout is back to None; the
        // assertion fails if it never gets there.
        assertTrue(TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return srl.getState() == RefreshState.None;
        }));
    }

    static void loadMore(SmartRefreshLayout srl) {
        srl.autoLoadMore();
        settle(srl);
    }

    /** A local server answering each path with its body (else 404), keeping the paths asked. */
    static MockWebServer server(Map<String, String> bodies, List<String> asked) {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The path, query included, is logged before the lookup, so 404 answers also
                // appear in asked.
                asked.add(request.getPath());
                String body = bodies.get(request.getPath());
                // Unknown paths get a 404 with no body; known ones get their body with the default
                // 200 status.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        return server;
    }

    @Test
    public void switchPanelAndQueryBuildTheTabSet() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // opening the panel stops at the input-method service asked for by a hidden name (null)
        assertThrows(NullPointerException.class, activity.binding.switchButton::performClick);
        activity.binding.searchEdit.setText("http://localhost/q");
        activity.binding.switchRv.getChildAt(0).performClick();
        // Runs the queued work so the tab set is built before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // every entry title is hidden (""), so every block of switchTab runs: four groups, twelve pages
        assertEquals(12, activity.binding.tabs.getTabCount());
        assertEquals(12, activity.binding.viewpager.getAdapter().getItemCount());
        // The panel is made visible by hand, since the switch button's click stopped before
        // opening it.
        activity.binding.switchLayout.setVisibility(View.VISIBLE);
        activity.binding.switchLayout.performClick();
        // Tapping the backdrop hides it as INVISIBLE.
        assertEquals(View.INVISIBLE, activity.binding.switchLayout.getVisibility());
        // the search action and button test searchText's hidden (blank) label and return
        RecyclerView.Adapter<?> tabSet = activity.binding.viewpager.getAdapter();
        activity.binding.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        activity.binding.searchText.performClick();
        // The same adapter is still set, so neither the search action nor the button rebuilt the
        // tab set.
        assertSame(tabSet, activity.binding.viewpager.getAdapter());
        activity.binding.searchEdit.setText("");
        // Clearing the query hides the tabs.
        assertEquals(View.GONE, activity.binding.tabs.getVisibility());
    }

    @Test
    public void backGoesBackOnePageInTheWebPageFirst() {
        SearchActivity activity = open("http://localhost/a");
        WebView web = activity.sniffWebFragment.mAgentWeb.getWebCreator().getWebView();
        // the user followed links to b, c and d
        for (String page : new String[]{"b", "c", "d"}) {
            shadowOf(web).pushEntryToHistory("http://localhost/" + page);
        }
        activity.onBackPressed();
        // Only the pushed entries b, c and d are in the shadow history, so the first back goes
        // from d to c.
        assertEquals("http://localhost/c", web.getUrl());
        activity.onBackPressed();
        activity.onBackPressed();
        // After the second back reaches b, the third finds no earlier page and finishes the
        // activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageResourcesAreSortedByKindIntoTheSniffLists() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        // Bodies of 5, 7 and 3 bytes, whose sizes the lists must show.
        MockWebServer server = server(Map.of("/a.png", "12345", "/b.mp4", "1234567", "/c.mp3", "123"), asked);
        SearchActivity activity = open(server.url("/page.html").toString());
        WebView web = activity.sniffWebFragment.mAgentWeb.getWebCreator().getWebView();
        assertEquals(server.url("/page.html").toString(), shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // as the WebView reports the page's loads: only the media are probed, each once
        for (String path : new String[]{"/page.html", "/app.js", "/a.png", "/a.png", "/b.mp4", "/c.mp3"}) {
            Uri url = Uri.parse(server.url(path).toString());
            // The client always returns null, so the WebView loads each resource itself; probing
            // runs off to the side.
            assertNull(client.shouldInterceptRequest(web, new WebResourceRequest() {
                public Uri getUrl() { return url; }
                public boolean isForMainFrame() { return false; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return false; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return Map.of(); }
            }));
        }
        // Waits until the three probes are logged and each sniff list holds one entry.
        assertTrue(TestSupport.idleUntil(() -> asked.size() == 3 && activity.sniffAudioFragment.listmap.size() == 1
                && activity.sniffImageFragment.listmap.size() == 1 && activity.sniffVideoFragment.listmap.size() == 1));
        // each list shows its resource with the size the server gave
        assertEquals("5B", text(page(activity, 1, activity.sniffImageFragment), R.id.size));
        assertEquals("7B", text(page(activity, 2, activity.sniffVideoFragment), R.id.size));
        // The audio list shows the size in its content view, not in a size view.
        assertEquals("3B", text(page(activity, 3, activity.sniffAudioFragment), R.id.content));
        server.shutdown();
    }

    private static String text(RecyclerView list, int id) {
        // Each list must hold exactly one row before its first row is read.
        assertEquals(1, list.getAdapter().getItemCount());
        return String.valueOf(((TextView) list.getChildAt(0).findViewById(id)).getText());
    }
}
