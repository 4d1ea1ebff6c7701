package com.ralverel.jsrjk;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.ufeddu628u640u642_2;
import com.google.android.material.slider.Slider;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.fragment.MusicOneFragment;
import com.ralverel.jsrjk.fragment.MusicOneFragment$4;
import com.ralverel.jsrjk.fragment.MusicTwoFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final Map<String, String> bodies = new HashMap<>();
    private final MockWebServer server = SearchScreenTest.server(bodies, asked);

    /** The song the server has: five seconds, ready 100 ms after prepareAsync. */
    private String song() {
        String url = server.url("/song.mp3").toString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 100));
        return url;
    }

    @Test
    public void musicPagesAskTheirHiddenUrlsAndFinishRefreshingAndLoading() {
        SearchActivity activity = SearchScreenTest.open(server.url("/music?q=").toString());
        // MusicOne asks "" + page + "" + query (no URL), MusicTwo posts to "": refresh and load more end in the failure callback
        for (BaseFragment<?> music : List.of(activity.musicOneFragment, activity.musicTwoFragment)) {
            assertNull(SearchScreenTest.page(activity, music == activity.musicOneFragment ? 4 : 5, music).getAdapter());
            SearchScreenTest.loadMore((SmartRefreshLayout) music.binding.getRoot());
        }
        assertTrue(asked.isEmpty());
    }

    @Test
    public void songClickFetchesPlayInfoPlaysInTheSheetAndStopsOnDismiss() {
        bodies.put("/info", "{\"\":\"" + song() + "\"}");
        SearchActivity activity = SearchScreenTest.open(server.url("/music?q=").toString());
        MusicOneFragment fragment = activity.musicOneFragment;
        SearchScreenTest.page(activity, 4, fragment);
        // the list answer, handed to the refresh callback as the request would
        new MusicOneFragment$4(fragment, fragment.binding).onSuccess("{\"\":[{\"\":\"" + server.url("/info") + "\"},{\"\":\"b\"}]}");
        RecyclerView list = fragment.binding.rv;
        TestSupport.idleUntil(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        assertTrue(util.CardAnimator.loadingDialog.isShowing());
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog));
        assertEquals(List.of("/info"), asked);
        assertFalse(util.CardAnimator.loadingDialog.isShowing());
        assertPlaysAndStops(fragment.mediaPlayer, fragment.seekBar, () -> ShadowDialog.getLatestDialog().dismiss());
    }

    @Test
    public void musicTwoSongClickPlaysInTheSheetAndItsButtonStops() {
        SearchActivity activity = SearchScreenTest.open(server.url("/music?q=").toString());
        MusicTwoFragment fragment = activity.musicTwoFragment;
        SearchScreenTest.page(activity, 5, fragment);
        HashMap<String, Object> item = new HashMap<>(Map.of("", song()));
        new ufeddu628u640u642_2(fragment).onItemClick(fragment.binding.rv, item, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        assertPlaysAndStops(fragment.mediaPlayer, fragment.seekBar, () -> sheet.findViewById(R.id.button1).performClick());
        assertFalse(sheet.isShowing());
    }

    /** Prepared, the song starts and the seek bar follows it; closing the sheet stops it. */
    private static void assertPlaysAndStops(MediaPlayer player, Slider seek, Runnable close) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(5000f, seek.getValueTo(), 0);
        assertTrue(seek.getValue() >= 1000);
        close.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
    }
}
