/*
 * Checks the home, find and me pages of MainActivity. setUp fills FirstActivity's static lists
 * through setLists and starts the main screen. Each test finds its fragment with page(), drives
 * clicks and reads the next started Intent from Robolectric's shadow. The helpers page, item,
 * download and setLists are shared with the other screen tests. Copy buttons are expected to
 * throw, while the download button's failure ends in a toast.
 */
package com.ralverel.jsrjk;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ralverel.jsrjk.fragment.FourFragment;
import com.ralverel.jsrjk.fragment.OneFragment;
import com.ralverel.jsrjk.fragment.ThreeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {
    /**
     * VALUE is the config's one value and the text every share, link and group button must carry.
     */
    private static final String VALUE = "https://example.com/config";
    private MainActivity main;

    /**
     * Each value is put into its own map under the same key, so every map holds exactly one entry.
     */
    private static ArrayList<HashMap<String, Object>> list(String... values) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (String value : values) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("", value);
            list.add(item);
        }
        return list;
    }

    /** The splash's lists; every key is the hidden "", so each map holds one value. */
    static void setLists(String value) {
        FirstActivity.config = list(value).get(0);
        FirstActivity.banner = list("https://example.com/b1.png", "https://example.com/b2.png");
        FirstActivity.inform = list("https://example.com/n1", "https://example.com/n2", "https://example.com/n3");
        FirstActivity.find = list("https://example.com/f1", "https://example.com/f2");
    }

    static <F extends Fragment> F page(FragmentActivity activity, Class<F> type) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        // The error names the wanted type, which shows which page the activity did not host.
        throw new AssertionError(type);
    }

    static View item(RecyclerView list, int position) {
        // The list is given a fixed size and laid out by hand, so a view holder exists for the
        // position before it is looked up.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The web engine starts a download; gives the dialog the page shows. */
    static AlertDialog download(WebView web, String url) {
        shadowOf(web).getDownloadListener().onDownloadStart(url, "", "", "application/octet-stream", 1);
        // A condition that is true at once just runs the looper, so the dialog posted by the
        // listener is shown before it is fetched.
        TestSupport.idleUntil(() -> true);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Before
    public void setUp() {
        setLists(VALUE);
        main = MainScreenTest.start();
    }

    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertShared() {
        Intent chooser = started();
        // Sharing goes through a chooser, and the wrapped Intent carries VALUE as its extra.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(VALUE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(""));
    }

    @Test
    public void homePageShowsTheBannerAndNoticesAndOpensThem() {
        OneFragment home = page(main, OneFragment.class);
        // The banner's first child is its ViewPager2, with one page per banner entry: 2.
        assertEquals(2, ((ViewPager2) home.binding.banner.getChildAt(0)).getAdapter().getItemCount());
        assertEquals(3, home.binding.rv.getAdapter().getItemCount());
        item(home.binding.rv, 1).performClick();
        Intent browser = started();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://example.com/n2", browser.getStringExtra(""));
        home.binding.iconCard.performClick();
        assertShared();
        home.binding.searchCard.performClick();
        assertEquals(SearchAppActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void findPageLoadsATabPerEntryWithItsDownloadDialogAndShare() {
        ThreeFragment find = page(main, ThreeFragment.class);
        WebView web = find.mAgentWeb.getWebCreator().getWebView();
        // One tab per find entry (2); the first entry's page is loaded at start and selecting tab
        // 1 loads the second.
        assertEquals(2, find.binding.tabs.getTabCount());
        assertEquals("https://example.com/f1", shadowOf(web).getLastLoadedUrl());
        find.binding.tabs.getTabAt(1).select();
        assertEquals("https://example.com/f2", shadowOf(web).getLastLoadedUrl());
        AlertDialog dialog = download(web, "https://example.com/a.apk");
        assertEquals("https://example.com/a.apk", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick(); // the download service (hidden name) is null: caught
        // Passes only if the dialog is dismissed and a toast was shown.
        assertFalse(dialog.isShowing() || ShadowToast.getLatestToast() == null);
        dialog = download(web, "https://example.com/a.apk");
        // copy: the clipboard (hidden service name) is null: a hidden-string stop
        assertThrows(NullPointerException.class, dialog.getButton(Dialog.BUTTON_NEGATIVE)::performClick);
        assertFalse(dialog.isShowing());
        find.binding.iconCard.performClick();
        assertShared();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void mePageShowsTheConfigAndEachButtonActs() {
        FourFragment me = page(main, FourFragment.class);
        // The bottom bar switches to the me page, and the looper is run so the switch settles
        // before the bounds are read.
        main.binding.bubbleTabBar.findViewById(R.id.person).performClick();
        TestSupport.idleUntil(() -> true);
        Rect page = new Rect();
        main.binding.viewpager.getGlobalVisibleRect(page);
        // the page's content scrolls: each card can be brought whole into view above the bottom navigation
        for (View card : new View[]{me.binding.one, me.binding.two, me.binding.three, me.binding.four, me.binding.five, me.binding.six}) {
            // immediate is true, so the scroll happens at once rather than animated, and the
            // bounds can be checked right after.
            card.requestRectangleOnScreen(new Rect(0, 0, card.getWidth(), card.getHeight()), true);
            Rect shown = new Rect();
            assertTrue(card.getGlobalVisibleRect(shown) && shown.height() == card.getHeight() && page.contains(shown));
        }
        assertEquals(VALUE, me.binding.name.getText().toString());
        assertEquals(VALUE, me.binding.fiveText.getText().toString());
        for (View share : new View[]{me.binding.six, me.binding.iconCard}) {
            share.performClick();
            assertShared();
        }
        me.binding.one.performClick();
        assertEquals(DownActivity.class.getName(), started().getComponent().getClassName());
        for (View link : new View[]{me.binding.two, me.binding.four, me.binding.five}) {
            link.performClick();
            assertEquals(VALUE, started().getDataString());
        }
        for (int button : new int[]{R.id.button1, R.id.button2}) {
            me.binding.three.performClick();
            Dialog group = ShadowDialog.getLatestDialog();
            // The subtitle joins two config values, and with one value in the map both are VALUE.
            assertEquals(VALUE + VALUE, ((TextView) group.findViewById(R.id.subTitle)).getText().toString());
            if (button == R.id.button1) {
                group.findViewById(button).performClick();
                assertEquals(VALUE, started().getDataString());
            } else { // copy: the clipboard (hidden service name) is null: a hidden-string stop
                assertThrows(NullPointerException.class, group.findViewById(button)::performClick);
            }
            assertFalse(group.isShowing());
        }
    }
}
