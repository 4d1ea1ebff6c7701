/*
 * Tests the cloud folder screen against a MockWebServer that answers from the mutable bodies map
 * and records every requested path in asked. setUp points the config's URL at /post and opens
 * LanzouFolderActivity on /folder. It then waits until the page GET and the form POST have filled
 * four rows and the spinner is idle, so both tests start from that state. The tests change bodies
 * between requests, or call the load-more callback LanzouFolderActivity$1 by hand. They then check
 * the row count, the spinner state and the exact sequence of requests.
 */
package com.ralverel.jsrjk;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockWebServer;

import static com.ralverel.jsrjk.CloudListTest.await;
import static com.ralverel.jsrjk.CloudListTest.count;
import static org.junit.Assert.*;

/** Cloud folder: the GET of the Intent's link, the form POST to the config's URL, the text sheet, the rows. */
@RunWith(RobolectricTestRunner.class)
public class CloudFolderTest {
    /**
     * A CopyOnWriteArrayList, because the server's threads append paths while the test thread
     * reads and compares the list.
     */
    final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * A mutable copy, so the tests can put or remove answers mid-test; a path with no entry gets a
     * 404.
     */
    final Map<String, String> bodies = new HashMap<>(Map.of("/folder", "ab", "/post", CloudListTest.ROWS));
    /**
     * Built as a field initializer, so its URLs already exist when setUp writes them into the
     * config and the Intent.
     */
    final MockWebServer server = SearchScreenTest.server(bodies, asked);
    LanzouFolderActivity activity;
    SmartRefreshLayout srl;

    @Before
    public void setUp() {
        // The POST address must be in FirstActivity.config before the screen is built, since the
        // screen's first refresh sends the form there.
        FirstActivity.config = new HashMap<>(Map.of("", server.url("/post").toString()));
        activity = Robolectric.buildActivity(LanzouFolderActivity.class,
                new Intent().putExtra("", server.url("/folder").toString())).setup().get();
        srl = activity.binding.srl;
        // hidden markers: each character of the page is a folder row, then the POST's rows
        assertTrue(await(() -> count(activity.binding.rv) == 4 && srl.getState() == RefreshState.None));
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void folderPageListsLoadsMoreShowsItsTextSheetAndOpensRows() {
        // Exactly two requests, in order: the page GET from the Intent's link, then the form POST.
        assertEquals(List.of("/folder", "/post"), asked);
        assertEquals(View.VISIBLE, activity.binding.contentCard.getVisibility());
        assertEquals("ab", activity.binding.content.getText().toString()); // the whole page, with hidden markers
        // load more: the page number read with hidden markers is blank, so no request (stop); then its callback
        srl.autoLoadMore();
        // asked staying at 2 while the spinner shows Loading proves load more sent nothing and is
        // waiting for its callback.
        assertTrue(await(() -> srl.getState() == RefreshState.Loading) && asked.size() == 2);
        // Insert notifications are recorded from here on, so the assert below can show the two new
        // rows were inserted after the existing four (4 + 2 = 6) rather than the list being
        // rebound.
        List<String> inserted = TestSupport.inserted(activity.binding.rv.getAdapter());
        new LanzouFolderActivity$1(activity).onSuccess("ab");
        assertTrue(await(() -> count(activity.binding.rv) == 6 && srl.getState() == RefreshState.None));
        assertEquals(List.of("4+2"), inserted);
        // The sheet is opened once per button, because each button dismisses it.
        for (int button : new int[]{R.id.button1, R.id.button2}) {
            activity.binding.contentCard.performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
            assertEquals("ab", ((TextView) sheet.findViewById(R.id.subTitle)).getText().toString());
            if (button == R.id.button1) {
                sheet.findViewById(button).performClick();
            } else { // copy: the clipboard (hidden service name) is null: a hidden-string stop
                assertThrows(NullPointerException.class, sheet.findViewById(button)::performClick);
            }
            assertFalse(sheet.isShowing());
        }
        assertArrayEquals(new String[]{LanzouFolderActivity.class.getName(), server.url("/folder").toString()},
                CloudListTest.open(activity, activity.binding.rv, 0));
        // The last row opens the details screen with all six rows as JSON, the two folder rows
        // first.
        assertArrayEquals(new String[]{AppDetailsActivity.class.getName(),
                "[{\"\":\"\"},{\"\":\"\"},{\"\":\"x\"},{\"\":\"y\"},{\"\":\"x\"},{\"\":\"y\"}]"}, CloudListTest.open(activity, activity.binding.rv, 5));
    }

    @Test
    public void numberedPagesLoadMoreRefreshStartsOverFailuresEndTheSpinner() {
        activity.page = "1"; // a page number, as the page's markers give it
        srl.autoLoadMore();
        assertTrue(await(() -> count(activity.binding.rv) == 6 && srl.getState() == RefreshState.None));
        // A successful load more advances the page counter, here from "1" to "2".
        assertEquals("2", activity.page);
        // Load more repeats the pair of requests: the page GET, then the POST.
        assertEquals(List.of("/folder", "/post", "/folder", "/post"), asked);
        srl.autoRefresh();
        // A refresh starts over: two more requests (6 in all) and the list falls back to four rows
        // instead of growing.
        assertTrue(await(() -> asked.size() == 6 && count(activity.binding.rv) == 4 && srl.getState() == RefreshState.None));
        bodies.put("/post", "<html>"); // no JSON: the refresh lists the page's rows, load more ends
        srl.autoRefresh();
        // With a non-JSON POST the refresh still lists the page's two folder rows; requests reach
        // 8.
        assertTrue(await(() -> asked.size() == 8 && count(activity.binding.rv) == 2 && srl.getState() == RefreshState.None));
        srl.autoLoadMore();
        new LanzouFolderActivity$1(activity).onSuccess("");
        // Only one request is added (9), the POST from the hand-called callback.
        assertTrue(await(() -> asked.size() == 9 && srl.getState() == RefreshState.None));
        bodies.remove("/post"); // 404: refresh and load more end
        srl.autoRefresh();
        assertTrue(await(() -> asked.size() == 11 && srl.getState() == RefreshState.None));
        srl.autoLoadMore();
        new LanzouFolderActivity$1(activity).onSuccess("");
        assertTrue(await(() -> asked.size() == 12 && srl.getState() == RefreshState.None));
        bodies.remove("/folder"); // the page GET fails (404): refresh and load more end
        srl.autoRefresh();
        // With /folder gone only the GET is sent (13), and its failure alone must end the refresh.
        assertTrue(await(() -> asked.size() == 13 && srl.getState() == RefreshState.None));
        activity.page = "1";
        srl.autoLoadMore();
        // Even with a page number set, the failing GET (14) must stop the load-more spinner.
        assertTrue(await(() -> asked.size() == 14 && srl.getState() == RefreshState.None));
    }
}
