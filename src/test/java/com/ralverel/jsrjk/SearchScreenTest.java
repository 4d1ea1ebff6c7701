package com.ralverel.jsrjk;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    /** Starts the search screen, types the query and picks the first entry of the switch list: switchTab builds the tab set. */
    static SearchActivity open(String query) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.binding.searchEdit.setText(query);
        activity.binding.switchRv.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Selects a tab and waits until its page's pull-to-refresh (if any) has settled again; gives the page's list. */
    static RecyclerView page(SearchActivity activity, int tab, BaseFragment<?> fragment) {
        activity.binding.tabs.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        View root = fragment.binding.getRoot();
        SmartRefreshLayout srl = root.findViewById(R.id.srl);
        if (srl != null) {
            settle(srl);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return root.findViewById(R.id.rv);
    }

    /** Waits until the refresh layout has started, then runs the looper (its clock too) until it is idle again. */
    static void settle(SmartRefreshLayout srl) {
        TestSupport.idleUntil(() -> srl.getState() != RefreshState.None, 1000);
        assertTrue(TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return srl.getState() == RefreshState.None;
        }));
    }

    /** A server on this machine answering each path with its body (404 otherwise); the paths asked are kept in order. */
    static MockWebServer server(Map<String, String> bodies, List<String> asked) {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                String body = bodies.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        return server;
    }

    @Test
    public void switchPanelAndQueryBuildTheTabSet() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.GONE, activity.binding.viewpager.getVisibility());
        // opening the panel stops at the input-method service asked for by a hidden name (null)
        assertThrows(NullPointerException.class, activity.binding.switchButton::performClick);
        activity.binding.searchEdit.setText("http://localhost/q");
        activity.binding.switchRv.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.binding.switchLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.viewpager.getVisibility());
        // every entry title is hidden (""), so every block of switchTab runs: four groups, twelve pages
        assertEquals(12, activity.binding.tabs.getTabCount());
        assertEquals(12, activity.binding.viewpager.getAdapter().getItemCount());
        assertNotNull(activity.hlxSqAppFragment);
        activity.binding.switchLayout.setVisibility(View.VISIBLE);
        activity.binding.switchLayout.performClick();
        assertEquals(View.INVISIBLE, activity.binding.switchLayout.getVisibility());
        // the search action and button test the hidden (blank) label of searchText and return
        RecyclerView.Adapter<?> tabSet = activity.binding.viewpager.getAdapter();
        activity.binding.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        activity.binding.searchText.performClick();
        assertSame(tabSet, activity.binding.viewpager.getAdapter());
        assertFalse(activity.isFinishing());
        activity.binding.searchEdit.setText("");
        assertEquals(View.GONE, activity.binding.tabs.getVisibility());
    }

    @Test
    public void backGoesBackOnePageInTheWebPageFirst() {
        SearchActivity activity = open("http://localhost/a");
        WebView web = activity.sniffWebFragment.mAgentWeb.getWebCreator().getWebView();
        assertEquals("http://localhost/a", shadowOf(web).getLastLoadedUrl());
        // the user followed links to b, c and d
        shadowOf(web).pushEntryToHistory("http://localhost/b");
        shadowOf(web).pushEntryToHistory("http://localhost/c");
        shadowOf(web).pushEntryToHistory("http://localhost/d");
        activity.onBackPressed();
        assertEquals("http://localhost/c", web.getUrl());
        activity.onBackPressed();
        assertEquals("http://localhost/b", web.getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
