package com.ralverel.jsrjk;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ralverel.jsrjk.fragment.FourFragment;
import com.ralverel.jsrjk.fragment.OneFragment;
import com.ralverel.jsrjk.fragment.ThreeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {
    private static final String VALUE = "https://example.com/config";
    private MainActivity main;

    private static ArrayList<HashMap<String, Object>> list(String... values) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (String value : values) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("", value);
            list.add(item);
        }
        return list;
    }

    @Before
    public void setUp() {
        FirstActivity.config = new HashMap<>();
        FirstActivity.config.put("", VALUE);
        FirstActivity.banner = list("https://example.com/b1.png", "https://example.com/b2.png");
        FirstActivity.inform = list("https://example.com/n1", "https://example.com/n2", "https://example.com/n3");
        FirstActivity.find = list("https://example.com/f1", "https://example.com/f2");
        TestSupport.grantStartPermission();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> true);
    }

    @SuppressWarnings("unchecked")
    private <F extends Fragment> F page(Class<F> type) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return (F) page;
            }
        }
        throw new AssertionError(type);
    }

    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertShare(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(VALUE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(""));
    }

    @Test
    public void homePageShowsBannerAndNoticesAndOpensThem() {
        OneFragment home = page(OneFragment.class);
        assertEquals(2, ((ViewPager2) home.binding.banner.getChildAt(0)).getAdapter().getItemCount());
        RecyclerView notices = home.binding.rv;
        assertEquals(3, notices.getAdapter().getItemCount());
        notices.measure(0, 0);
        notices.layout(0, 0, 1000, 2000);
        notices.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent browser = started();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://example.com/n2", browser.getStringExtra(""));
        home.binding.iconCard.performClick();
        assertShare(started());
        home.binding.searchCard.performClick();
        assertEquals(SearchAppActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void findPageLoadsATabPerEntryWithItsDownloadDialogAndShare() {
        ThreeFragment find = page(ThreeFragment.class);
        android.webkit.WebView web = find.mAgentWeb.getWebCreator().getWebView();
        assertEquals(2, find.binding.tabs.getTabCount());
        assertEquals("https://example.com/f1", shadowOf(web).getLastLoadedUrl());
        find.binding.tabs.getTabAt(1).select();
        assertEquals("https://example.com/f2", shadowOf(web).getLastLoadedUrl());

        for (int button : new int[]{Dialog.BUTTON_POSITIVE, Dialog.BUTTON_NEGATIVE}) {
            shadowOf(web).getDownloadListener().onDownloadStart("https://example.com/a.apk", "", "", "", 1);
            TestSupport.idleUntil(() -> true);
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("https://example.com/a.apk", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            Button action = dialog.getButton(button);
            if (button == Dialog.BUTTON_POSITIVE) {
                // download: the system download service, asked for by its hidden name, is null (caught)
                action.performClick();
                assertNotNull(ShadowToast.getLatestToast());
            } else {
                // copy: the clipboard, asked for by its hidden name, is null: the hidden-string stop
                assertThrows(NullPointerException.class, action::performClick);
            }
            assertFalse(dialog.isShowing());
        }
        find.binding.iconCard.performClick();
        assertShare(started());
    }

    @Test
    public void mePageShowsConfigAndEachButtonActs() {
        FourFragment me = page(FourFragment.class);
        assertEquals(VALUE, me.binding.name.getText().toString());
        assertEquals(VALUE, me.binding.fiveText.getText().toString());
        me.binding.six.performClick();
        assertShare(started());
        me.binding.iconCard.performClick();
        assertShare(started());
        me.binding.one.performClick();
        assertEquals(DownActivity.class.getName(), started().getComponent().getClassName());
        for (android.view.View link : new android.view.View[]{me.binding.two, me.binding.four, me.binding.five}) {
            link.performClick();
            assertEquals(VALUE, started().getDataString());
        }

        me.binding.three.performClick();
        Dialog group = ShadowDialog.getLatestDialog();
        assertEquals(VALUE + VALUE, ((TextView) group.findViewById(R.id.subTitle)).getText().toString());
        group.findViewById(R.id.button1).performClick();
        assertFalse(group.isShowing());
        assertEquals(VALUE, started().getDataString());
        me.binding.three.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // copy: the clipboard, asked for by its hidden name, is null: the hidden-string stop
        assertThrows(NullPointerException.class, () -> again.findViewById(R.id.button2).performClick());
        assertFalse(again.isShowing());
    }
}
