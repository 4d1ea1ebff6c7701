/*
 * Robolectric tests for the music, wallpaper, sticker, vxat and hlx pages of SearchActivity's tab
 * set, answered by a local server from SearchScreenTest.server. Each test fills bodies with
 * path-to-answer pairs, opens the screen with a server URL as the query so the pages add their
 * page number or offset to it, and then checks rows, insertions and the paths in asked, in the
 * order the server got them. JUnit builds a new instance per test, so every test starts with a
 * fresh server and empty maps, and stop() shuts that server down. Tabs 4 to 11 select these pages
 * through SearchScreenTest.page, and loadMoreInsertsItsRowsBelowTheList swaps the network for
 * SplashTest.CapturingHttpCall and answers the captured callbacks itself.
 */
package com.ralverel.jsrjk;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import listener.LoadMoreOrPlayListener;
import com.google.android.material.slider.Slider;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentMusicTwoBinding;
import com.ralverel.jsrjk.fragment.MusicOneFragment;
import com.ralverel.jsrjk.fragment.MusicOneFragment$4;
import com.ralverel.jsrjk.fragment.MusicTwoFragment;
import com.ralverel.jsrjk.fragment.WallFragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import util.ResultCallback;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The music, wallpaper and app-store pages of the search's tab set, on answers from a local server. */
@RunWith(RobolectricTestRunner.class)
public class SearchPagesTest {
    /**
     * Written by the server's dispatcher thread and read on the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final Map<String, String> bodies = new HashMap<>();
    private final MockWebServer server = SearchScreenTest.server(bodies, asked);

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    /**
     * The path is turned into a full server URL and typed as the search query.
     */
    private SearchActivity open(String path) {
        return SearchScreenTest.open(server.url(path).toString());
    }

    /** The song the server has: five seconds, ready 100 ms after prepareAsync. */
    private String song() {
        String url = server.url("/song.mp3").toString();
        // Registers the URL with ShadowMediaPlayer as a 5000 ms source that is ready 100 ms after
        // prepareAsync; without it the shadow player does not know the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 100));
        return url;
    }

    /** The list's first row opens BrowserActivity with the row's link. */
    private static void clickOpensBrowser(SearchActivity activity, RecyclerView list, String link) {
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The link travels in the intent extra under the blank key.
        assertEquals(link, next.getStringExtra(""));
    }

    @Test
    public void musicListsFailOnHiddenUrlsSongClicksPlayInTheSheetAndClosingStops() {
        // The /info answer holds the song's URL under the blank key, which is what a row's play
        // request reads.
        bodies.put("/info", "{\"\":\"" + song() + "\"}");
        SearchActivity activity = open("/music?q=");
        MusicOneFragment one = activity.musicOneFragment;
        // MusicOne asks "" + page + "" + query, MusicTwo posts to "" (no URLs): refresh and load more fail
        assertNull(SearchScreenTest.page(activity, 4, one).getAdapter());
        // This load more fails as well and reaches no server, as the single /info entry in asked
        // later shows.
        SearchScreenTest.loadMore(one.binding.getRoot());
        // the list answer, as the refresh request would hand it to its callback; a row asks for its play info
        new MusicOneFragment$4(one, one.binding).onSuccess("{\"\":[{\"\":\"" + server.url("/info") + "\"},{\"\":\"b\"}]}");
        // The two rows parsed from the list answer are laid out.
        TestSupport.idleUntil(() -> one.binding.rv.getChildCount() == 2);
        one.binding.rv.getChildAt(0).performClick();
        // The loading dialog is up while /info is asked, and goes away once the sheet is shown.
        assertTrue(util.Utils.loadingDialog.isShowing());
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog));
        assertEquals(List.of("/info"), asked);
        assertFalse(util.Utils.loadingDialog.isShowing());
        // Here the sheet is closed by dismissing it directly.
        assertPlaysAndStops(one.mediaPlayer, one.seekBar, () -> ShadowDialog.getLatestDialog().dismiss());
        // the page's view goes: its player is released
        activity.getSupportFragmentManager().beginTransaction().remove(one).commitNow();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(one.mediaPlayer).getState());
        MusicTwoFragment two = activity.musicTwoFragment;
        // MusicTwo, at tab 5, also gets no list from its refresh.
        assertNull(SearchScreenTest.page(activity, 5, two).getAdapter());
        SearchScreenTest.loadMore(two.binding.getRoot());
        // a MusicTwo row plays its link; the sheet's button closes
        new LoadMoreOrPlayListener(two).onItemClick(two.binding.rv, new HashMap<>(Map.of("", song())), 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertPlaysAndStops(two.mediaPlayer, two.seekBar, () -> sheet.findViewById(R.id.button1).performClick());
        assertFalse(sheet.isShowing());
        // Still only /info was asked: a MusicTwo row plays its own link without asking for play
        // info.
        assertEquals(List.of("/info"), asked);
    }

    /** Prepared, the song starts and the seek bar follows it; closing the sheet stops it. */
    private static void assertPlaysAndStops(MediaPlayer player, Slider seek, Runnable close) {
        // 2100 ms covers the 100 ms preparation and about two seconds of play, so the slider must
        // already be at 1000 or more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // The slider's maximum is set to the song's 5000 ms duration.
        assertEquals(5000f, seek.getValueTo(), 0);
        assertTrue(seek.getValue() >= 1000);
        close.run();
        shadowOf(Looper.getMainLooper()).idle();
        // IDLE is the shadow's state after a reset, not END as after a release, so closing the
        // sheet stops the player but keeps it.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
    }

    @Test
    public void wallGridsRefreshAndLoadMoreBy30StickerAsksItsHiddenUrl() {
        // Two pictures per answer, so each refresh or load more adds two rows.
        String pictures = "{\"\":{\"\":[{\"\":\"a\"},{\"\":\"b\"}]}}";
        // The query ends in "q=", so offset 0 is the refresh and offset 30 the load more.
        bodies.putAll(Map.of("/wall?q=0", pictures, "/wall?q=30", pictures));
        SearchActivity activity = open("/wall?q=");
        // WallFragment(query, false): three columns; WallFragment(query, true): two
        for (WallFragment wall : new WallFragment[]{activity.wallFragment1, activity.wallFragment2}) {
            // wallFragment1 is tab 6 and wallFragment2 tab 7.
            RecyclerView grid = SearchScreenTest.page(activity, wall == activity.wallFragment1 ? 6 : 7, wall);
            assertEquals(2, grid.getAdapter().getItemCount());
            assertEquals(wall == activity.wallFragment1 ? 3 : 2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            // Records the adapter's insertions; a single "2+2" means two rows went in after the
            // first two instead of the list being rebuilt.
            List<String> inserted = TestSupport.inserted(grid.getAdapter());
            SearchScreenTest.loadMore(wall.binding.srl);
            assertEquals(4, grid.getAdapter().getItemCount());
            assertEquals(List.of("2+2"), inserted);
        }
        // Each grid asks offset 0 and then 30, the first grid before the second.
        assertEquals(List.of("/wall?q=0", "/wall?q=30", "/wall?q=0", "/wall?q=30"), asked);
        // StickerFragment asks "" + offset + "" + query (no URL): refresh and load more fail
        assertNull(SearchScreenTest.page(activity, 8, activity.stickerFragment).getAdapter());
        SearchScreenTest.loadMore(activity.stickerFragment.binding.srl);
        // The sticker page's failing requests add nothing to asked.
        assertEquals(4, asked.size());
    }

    @Test
    public void vxatRefreshesLoadsMoreByPageAndOpensRows() {
        // Page 1 answers "ab" and page 2 "cd", so the refresh gives two rows and the load more two
        // more.
        bodies.putAll(Map.of("/app?p=1", "ab", "/app?p=2", "cd"));
        SearchActivity activity = open("/app?p=");
        RecyclerView list = SearchScreenTest.page(activity, 9, activity.vxatAppFragment);
        // with hidden markers every character of the page is a row
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> inserted = TestSupport.inserted(list.getAdapter());
        SearchScreenTest.loadMore(activity.vxatAppFragment.binding.srl);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(List.of("2+2"), inserted);
        assertEquals(List.of("/app?p=1", "/app?p=2"), asked);
        // The first row's link, built from page 1's first character, comes out as "aa".
        clickOpensBrowser(activity, list, "aa");
    }

    @Test
    public void hlxStoresRefreshOpenRowsAndLoadMoreAsksItsHiddenUrl() {
        // One answer serves both hlx stores; each store asks the bare query path once when it
        // refreshes.
        bodies.put("/hlx?q=", "{\"\":[{\"\":\"1700000000000\"},{\"\":\"5\"}]}");
        SearchActivity activity = open("/hlx?q=");
        for (BaseFragment<FragmentMusicTwoBinding> store : List.of(activity.hlxAppFragment, activity.hlxSqAppFragment)) {
            // hlxAppFragment is tab 10 and hlxSqAppFragment tab 11.
            RecyclerView list = SearchScreenTest.page(activity, store == activity.hlxAppFragment ? 10 : 11, store);
            assertEquals(2, list.getAdapter().getItemCount());
            // A row opens the value of its first field as the link.
            clickOpensBrowser(activity, list, "1700000000000");
            // load more asks "" + offset + "" + query (no URL) and fails: the list stays
            SearchScreenTest.loadMore(store.binding.srl);
            assertEquals(2, list.getAdapter().getItemCount());
        }
        // Only the two refreshes reached the server; their load mores never did.
        assertEquals(List.of("/hlx?q=", "/hlx?q="), asked);
    }

    /** Waits until the list has made its request, then answers it as the request would. */
    private static void answer(SmartRefreshLayout srl, String body) {
        // Advances the main looper's clock 100 ms at a time until the shadowed call has captured
        // the list's callback; the assert fails if it never does.
        assertTrue(TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return SplashTest.CapturingHttpCall.callback != null;
        }));
        ResultCallback callback = SplashTest.CapturingHttpCall.callback;
        // Cleared before answering, so the next wait sees only the callback of a new request.
        SplashTest.CapturingHttpCall.callback = null;
        callback.onSuccess(body);
        SearchScreenTest.settle(srl);
    }

    @Test
    @Config(shadows = SplashTest.CapturingHttpCall.class)
    public void loadMoreInsertsItsRowsBelowTheList() {
        SearchActivity activity = open("/q");
        String rows = "{\"\":[{\"\":\"5\"},{\"\":\"6\"}]}";
        // The iteration order of Map.of is not fixed; each pass clears the captured callback and
        // works on its own page, so the order does not matter.
        Map<Integer, BaseFragment<?>> lists = Map.of(4, activity.musicOneFragment, 10, activity.hlxAppFragment, 11, activity.hlxSqAppFragment);
        for (Map.Entry<Integer, BaseFragment<?>> list : lists.entrySet()) {
            SmartRefreshLayout srl = list.getValue().binding.getRoot().findViewById(R.id.srl);
            RecyclerView rv = list.getValue().binding.getRoot().findViewById(R.id.rv);
            SplashTest.CapturingHttpCall.callback = null;
            // Selecting the tab starts that page's refresh, whose callback is answered next.
            activity.binding.tabs.getTabAt(list.getKey()).select();
            answer(srl, rows);
            List<String> inserted = TestSupport.inserted(rv.getAdapter());
            // The load more starts a second request, answered with the same two rows.
            srl.autoLoadMore();
            answer(srl, rows);
            assertEquals(4, rv.getAdapter().getItemCount());
            assertEquals(List.of("2+2"), inserted);
        }
    }

    @Test
    public void theTabSetComesBackAfterRotation() {
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        screen.get().binding.searchEdit.setText("q");
        // Typing a query and picking the first entry builds the tab set before the rotation.
        screen.get().binding.switchRv.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the fragment manager re-creates the pages with no arguments
        screen.recreate();
        // Twelve BaseFragment pages come back, the same number the tab set builds.
        assertEquals(12, screen.get().getSupportFragmentManager().getFragments().stream().filter(page -> page instanceof BaseFragment).count());
    }
}
