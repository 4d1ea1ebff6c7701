package com.ralverel.jsrjk;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;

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
        // MusicOne asks "" + page + "" + query, MusicTwo posts to "" (no URLs): refresh and load more fail
        for (BaseFragment<?> music : List.of(activity.musicOneFragment, activity.musicTwoFragment)) {
            assertNull(SearchScreenTest.page(activity, music == activity.musicOneFragment ? 4 : 5, music).getAdapter());
            SearchScreenTest.loadMore((SmartRefreshLayout) music.binding.getRoot());
        }
        assertTrue(asked.isEmpty());
    }

    @Test
    public void songClicksPlayInTheSheetAndClosingStops() {
        bodies.put("/info", "{\"\":\"" + song() + "\"}");
        SearchActivity activity = SearchScreenTest.open(server.url("/music?q=").toString());
        MusicOneFragment one = activity.musicOneFragment;
        SearchScreenTest.page(activity, 4, one);
        // MusicOne: the list answer, as the refresh request would hand it to its callback; a row asks for its play info
        new MusicOneFragment$4(one, one.binding).onSuccess("{\"\":[{\"\":\"" + server.url("/info") + "\"},{\"\":\"b\"}]}");
        TestSupport.idleUntil(() -> one.binding.rv.getChildCount() == 2);
        one.binding.rv.getChildAt(0).performClick();
        assertTrue(util.CardAnimator.loadingDialog.isShowing());
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog));
        assertEquals(List.of("/info"), asked);
        assertFalse(util.CardAnimator.loadingDialog.isShowing());
        assertPlaysAndStops(one.mediaPlayer, one.seekBar, () -> ShadowDialog.getLatestDialog().dismiss());
        // MusicTwo: its list never loads (hidden URL); its row click plays the row's link, the sheet's button closes
        MusicTwoFragment two = activity.musicTwoFragment;
        SearchScreenTest.page(activity, 5, two);
        new ufeddu628u640u642_2(two).onItemClick(two.binding.rv, new HashMap<>(Map.of("", song())), 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertPlaysAndStops(two.mediaPlayer, two.seekBar, () -> sheet.findViewById(R.id.button1).performClick());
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
