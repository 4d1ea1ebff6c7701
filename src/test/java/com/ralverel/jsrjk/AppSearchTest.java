/*
 * Robolectric tests of SearchAppActivity against a mock server. They cover the search key on empty
 * and filled queries, the page GET and then the search POST to the source link, the hit list and
 * opening a hit, and the loading dialog's end on failures. Both tests stand in for the source
 * dialog through chooseSource.
 */
package com.ralverel.jsrjk;

import android.view.inputmethod.EditorInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import http.HttpRequest;
import okhttp3.mockwebserver.MockWebServer;
import util.Utils;

import static com.ralverel.jsrjk.CloudListTest.await;
import static com.ralverel.jsrjk.CloudListTest.count;
import static org.junit.Assert.*;

/** App search: the query, the source dialog (a `lanzou` entry), the search POST to the source's link, the hits. */
@RunWith(RobolectricTestRunner.class)
public class AppSearchTest {
    final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Only /source has a body; the mock server answers other paths, or every path after clearing,
     * with 404.
     */
    final Map<String, String> bodies = new HashMap<>(Map.of("/source", CloudListTest.ROWS));
    final MockWebServer server = SearchScreenTest.server(bodies, asked);

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Before
    public void setUp() {
        // The single source entry points at the mock server, so both the GET and the POST reach
        // /source.
        FirstActivity.lanzou = new ArrayList<>(List.of(new HashMap<>(Map.of("", server.url("/source").toString()))));
    }

    /** The source dialog's OK on the first entry, up to its page GET: the entry's link, the loading dialog, the callback. */
    private static SearchAppActivity$1 chooseSource(SearchAppActivity activity) {
        activity.url = String.valueOf(FirstActivity.lanzou.get(0).get(""));
        // This replaces Utils.loadingDialog, so each later await checks this newest dialog.
        Utils.showLoading(activity);
        return new SearchAppActivity$1(activity, activity.url);
    }

    @Test
    public void searchKeyOpensNothingOnAnEmptyQueryTheHitsListAndOpenDetails() {
        SearchAppActivity activity = Robolectric.buildActivity(SearchAppActivity.class).setup().get();
        // With no text entered, the search key must open no dialog.
        activity.binding.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(ShadowDialog.getLatestDialog());
        activity.binding.searchText.setText("app");
        // the input-method service is asked for by a hidden name (null): a hidden-string stop before the source dialog
        assertThrows(NullPointerException.class, () -> activity.binding.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertNull(ShadowDialog.getLatestDialog());
        // the dialog's OK: the page GET of the entry's link, then (hidden markers) the search POST to the same link
        SearchAppActivity$1 page = chooseSource(activity);
        HttpRequest request = new HttpRequest();
        request.url = activity.url;
        // Enqueues the page GET directly with the dialog's callback, which then sends the search
        // POST.
        request.build().enqueue(page);
        assertTrue(await(() -> count(activity.binding.rv) == 2));
        // Exactly two requests, both to the source path: the page GET and the search POST.
        assertEquals(List.of("/source", "/source"), asked);
        assertFalse(Utils.loadingDialog.isShowing());
        String[] details = CloudListTest.open(activity, activity.binding.rv, 1);
        assertArrayEquals(new String[]{AppDetailsActivity.class.getName(), "[{\"\":\"x\"},{\"\":\"y\"}]"}, details);
    }

    @Test
    public void aFailedPageGetOrSearchPostEndsTheLoadingDialog() {
        SearchAppActivity activity = Robolectric.buildActivity(SearchAppActivity.class).setup().get();
        bodies.clear(); // the page GET fails (404)
        HttpRequest request = new HttpRequest();
        request.url = server.url("/source").toString();
        request.build().enqueue(chooseSource(activity));
        // Polls, because the failure reaches the callback asynchronously.
        assertTrue(await(() -> !Utils.loadingDialog.isShowing()));
        // the page, as its GET hands it to the callback; the search POST fails (404)
        chooseSource(activity).onSuccess("page");
        assertTrue(await(() -> !Utils.loadingDialog.isShowing()));
        // Two requests in all: the failed GET and the failed POST.
        assertEquals(2, asked.size());
        // No results means no adapter is ever set on the list.
        assertNull(activity.binding.rv.getAdapter());
    }
}
