/*
 * Tests the cloud list tabs. setUp fills FirstActivity.lanzou with two entries and points the
 * config at /post on a MockWebServer answering from bodies. Each test builds LanzouActivity, which
 * makes one AppListFragment tab per entry. The static helpers await, count and open, and the ROWS
 * answer, are shared with CloudFolderTest. The callbacks AppListFragment$1 and $2 are called by
 * hand with page text, and the tests check request counts, rows and the screens that rows open.
 * The last test checks Utils.between on its own.
 */
package com.ralverel.jsrjk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ralverel.jsrjk.fragment.AppListFragment;
import com.ralverel.jsrjk.fragment.AppListFragment$1;
import com.ralverel.jsrjk.fragment.AppListFragment$2;
import com.ralverel.jsrjk.fragment.TwoFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import util.Utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Cloud lists: a tab (AppListFragment) per `lanzou` entry; the form POST goes to the config's URL. */
@RunWith(RobolectricTestRunner.class)
public class CloudListTest {
    /**
     * A JSON object whose one list holds two objects, which the screens list as two rows ("x" and
     * "y").
     */
    static final String ROWS = "{\"\":[{\"\":\"x\"},{\"\":\"y\"}]}";
    final List<String> asked = new CopyOnWriteArrayList<>();
    final Map<String, String> bodies = new HashMap<>(Map.of("/post", ROWS));
    final MockWebServer server = SearchScreenTest.server(bodies, asked);

    /** Runs the looper and its clock until the condition holds. */
    static boolean await(BooleanSupplier done) {
        // Each poll first moves the main looper's clock forward 100 ms, so delayed messages such
        // as the refresh layout's state changes run; a plain idle would leave them queued.
        return TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    static int count(RecyclerView list) {
        // A missing adapter counts as zero rows, because the list gets its adapter only once rows
        // arrive (see the null adapter after failed refreshes).
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Clicks the row; gives the started screen and its one (hidden-named) extra. */
    static String[] open(Activity activity, RecyclerView list, int row) {
        // item() measures and lays out the list first, so a view holder exists for the row that is
        // clicked.
        MainPagesTest.item(list, row).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return new String[]{next.getComponent().getClassName(), next.getStringExtra("")};
    }

    @Before
    public void setUp() {
        FirstActivity.config = new HashMap<>(Map.of("", server.url("/post").toString()));
        // lanzou is static and so shared across tests; a fresh list each time keeps the tab count
        // at exactly the two entries added here.
        FirstActivity.lanzou = new ArrayList<>();
        for (String top : new String[]{"t", "u"}) { // the entry's one value (hidden key) is its list of top rows
            FirstActivity.lanzou.add(new HashMap<>(Map.of("", new ArrayList<>(List.of(new HashMap<>(Map.of("", top)))))));
        }
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /** The first tab's list, once its refresh has run: its page GET asks the list's text (no URL, a hidden-string stop), fails and ends. */
    private AppListFragment firstList() {
        AppListFragment list = MainPagesTest.page(Robolectric.buildActivity(LanzouActivity.class).setup().get(), AppListFragment.class);
        // listmap holds the entry's one top row, and an empty asked shows the list's own refresh
        // never reached the server.
        assertTrue(await(() -> list.listmap.size() == 1 && list.binding.srl.getState() == RefreshState.None) && asked.isEmpty());
        return list;
    }

    @Test
    public void theScreenComesBackAfterRotationAndOpensWithNoEntries() {
        // the fragment manager re-creates the lists with no arguments
        Robolectric.buildActivity(LanzouActivity.class).setup().recreate();
        FirstActivity.lanzou = new ArrayList<>();
        // With no entries the screen opens with no tabs at all.
        assertEquals(0, Robolectric.buildActivity(LanzouActivity.class).setup().get().binding.tabs.getTabCount());
    }

    @Test
    public void tabPerEntryRefreshFillsLoadMoreAppendsRowsOpenTheirScreens() {
        AppListFragment list = firstList();
        LanzouActivity activity = (LanzouActivity) list.requireActivity();
        assertEquals(2, activity.binding.tabs.getTabCount());
        // The tab's title is the string form of the entry's list of top rows.
        assertEquals("[{=t}]", String.valueOf(activity.binding.tabs.getTabAt(0).getText()));
        SmartRefreshLayout srl = list.binding.srl;
        // the page, as the GET would hand it to its callback: with hidden markers each character is a folder row, then the POST's rows
        new AppListFragment$2(list, list.binding).onSuccess("ab");
        // Five rows: the one top row, two folder rows from "ab" and the POST's two rows (1 + 2 +
        // 2).
        assertTrue(await(() -> count(list.binding.rv) == 5 && srl.getState() == RefreshState.None));
        // load more: the page number read with hidden markers is blank, so no request (stop); then its callback
        srl.autoLoadMore();
        assertTrue(await(() -> srl.getState() == RefreshState.Loading) && asked.size() == 1);
        new AppListFragment$1(list, list.binding).onSuccess("ab");
        // The hand-called load-more callback's POST appends its two rows: 5 + 2 = 7.
        assertTrue(await(() -> count(list.binding.rv) == 7));
        assertArrayEquals(new String[]{LanzouFolderActivity.class.getName(), "[{=t}]"}, open(activity, list.binding.rv, 1));
        // Row 3 opens the details screen with all seven rows as JSON, the top row first.
        assertArrayEquals(new String[]{AppDetailsActivity.class.getName(),
                "[{\"\":\"t\"},{\"\":\"\"},{\"\":\"\"},{\"\":\"x\"},{\"\":\"y\"},{\"\":\"x\"},{\"\":\"y\"}]"}, open(activity, list.binding.rv, 3));
        MainActivity main = MainScreenTest.start(); // the main screen's cloud page: the same tabs, its icon opens the downloads
        TwoFragment two = MainPagesTest.page(main, TwoFragment.class);
        // The main screen's cloud page builds its tabs from the same static lanzou list, so it
        // also has two.
        assertEquals(2, two.binding.tabs.getTabCount());
        two.binding.iconCard.performClick();
        assertEquals(DownActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedRequestsOrNonJsonPostsEndRefreshAndLoadMoreOnlyRowsAreAppended() {
        AppListFragment list = firstList();
        SmartRefreshLayout srl = list.binding.srl;
        // Setting str aims the list's page GET at /page, and removing /post makes every POST a
        // 404.
        list.str = server.url("/page").toString();
        bodies.remove("/post");
        for (String page : new String[]{null, "ab"}) { // the page GET fails (404); it answers and the POST fails: the refresh ends
            bodies.compute("/page", (path, old) -> page);
            srl.autoRefresh();
            // A 404 on the page costs one request; a page answer adds its GET and the failing
            // POST, giving 3 in all.
            assertTrue(await(() -> asked.size() == (page == null ? 1 : 3) && srl.getState() == RefreshState.None));
        }
        // No adapter is set, showing that neither failed refresh put rows on screen.
        assertNull(list.binding.rv.getAdapter());
        srl.autoLoadMore(); // load more's page GET fails
        assertTrue(await(() -> srl.getState() == RefreshState.Loading));
        new AppListFragment$1(list, list.binding).onFailure();
        assertTrue(await(() -> srl.getState() == RefreshState.None));
        for (String answer : new String[]{ROWS, "<html>", null}) { // load more answered with rows, no JSON, 404
            bodies.compute("/post", (path, old) -> answer);
            srl.autoLoadMore();
            new AppListFragment$1(list, list.binding).onSuccess("");
            assertTrue(await(() -> srl.getState() == RefreshState.None));
        }
        // asked is 6: the three refresh requests plus one POST per answer, so the hand-called
        // callbacks sent load more's only requests, and only the ROWS answer added rows.
        assertTrue(list.listmap.size() == 5 && asked.size() == 6);
    }

    @Test
    public void betweenGivesTheTextBetweenTheMarkersAsTheCallbacksUseIt() {
        String page = "a<b>c<d>";
        // between returns the text after the first start marker, up to the next end marker after
        // it.
        assertEquals("b", Utils.between(page, "<", ">"));
        assertEquals("d", Utils.between(page, "c<", ">")); // the end is looked for after the start
        assertEquals("b>c<d>", Utils.between(page, "<", "")); // blank end: the rest (the rows)
        assertEquals("a", Utils.between(page, "", "<")); // blank start: from the text's start
        assertEquals(page, Utils.between(page, "", "")); // all hidden: the whole page
        assertEquals("", Utils.between(page, page, "")); // the page number read with hidden markers
        // a missing marker or page gives "", never null: the values go into the form
        assertEquals("", Utils.between(page, "[", ">") + Utils.between(page, "<", "]") + Utils.between(null, "<", ">"));
    }
}
