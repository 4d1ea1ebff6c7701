package com.ralverel.jsrjk;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.ralverel.jsrjk.fragment.ThreeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import permissionrequest.PermissionInterceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String LINK = "https://example.com/notice";
    private static final String PERMISSION = MainActivity.stringDecrypt("", 53);

    @Before
    public void setUp() {
        FirstActivity.config = new HashMap<>();
        FirstActivity.config.put("", LINK);
        FirstActivity.inform = new ArrayList<>();
        FirstActivity.banner = new ArrayList<>();
        FirstActivity.find = new ArrayList<>();
        for (String page : new String[]{"https://example.com/1", "https://example.com/2"}) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("", page);
            FirstActivity.find.add(item);
        }
    }

    private static MainActivity start() {
        TestSupport.grantStartPermission();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> true);
        return main;
    }

    private static List<Dialog> sheets() {
        List<Dialog> sheets = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.imageCard) != null) {
                sheets.add(dialog);
            }
        }
        return sheets;
    }

    @Test
    public void bottomNavigationSwitchesTheFourPages() {
        MainActivity main = start();
        int[] items = {R.id.person, R.id.notifications, R.id.dashboard, androidx.appcompat.R.id.home};
        for (int i = 0; i < items.length; i++) {
            main.binding.bubbleTabBar.findViewById(items[i]).performClick();
            assertEquals(3 - i, main.binding.viewpager.getCurrentItem());
        }
    }

    @Test
    public void announcementAndUpdateSheetsShowConfigAndTheirButtonsOpenTheLink() {
        MainActivity main = start();
        List<Dialog> sheets = sheets();
        assertEquals(2, sheets.size());
        for (Dialog sheet : sheets) {
            assertEquals(LINK, ((android.widget.TextView) sheet.findViewById(R.id.title)).getText().toString());
            sheet.findViewById(R.id.button1).performClick();
            assertEquals(LINK, shadowOf(main).getNextStartedActivity().getDataString());
        }
        // the update sheet hides its image; the blank action finds no activity on a device, so a button closes its sheet
        assertEquals(View.GONE, sheets.get(1).findViewById(R.id.imageCard).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        sheets.get(0).findViewById(R.id.button2).performClick();
        sheets.get(1).findViewById(R.id.button3).performClick();
        assertTrue(sheets().isEmpty());
    }

    @Test
    public void blankConfigValueGivesNoAnnouncementAndAForcedUpdateWithoutButtons() {
        FirstActivity.config.put("", "");
        start();
        List<Dialog> sheets = sheets();
        assertEquals(1, sheets.size());
        assertFalse(shadowOf(sheets.get(0)).isCancelable());
        assertEquals(View.GONE, sheets.get(0).findViewById(R.id.button1).getVisibility());
    }

    @Test
    public void backGoesBackInTheFindPageThenAsksOnceThenLeaves() {
        MainActivity main = start();
        main.binding.bubbleTabBar.findViewById(R.id.notifications).performClick();
        ThreeFragment find = null;
        for (Object page : main.getSupportFragmentManager().getFragments()) {
            find = page instanceof ThreeFragment ? (ThreeFragment) page : find;
        }
        find.binding.tabs.getTabAt(1).select();
        WebView web = find.mAgentWeb.getWebCreator().getWebView();
        assertEquals("https://example.com/2", shadowOf(web).getLastLoadedUrl());
        // the web engine's history of the two pages
        shadowOf(web).pushEntryToHistory("https://example.com/1");
        shadowOf(web).pushEntryToHistory("https://example.com/2");
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowToast.getLatestToast());
        main.onBackPressed();
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionDialogRunsToTheBlankLottieAssetAndStops() {
        IllegalStateException stop = assertThrows(IllegalStateException.class, () -> {
            Robolectric.buildActivity(MainActivity.class).setup();
            TestSupport.idleUntil(() -> false, 3000);
        });
        assertEquals("Unable to parse composition", stop.getMessage());
        boolean shown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown |= dialog instanceof AlertDialog && dialog.isShowing() && dialog.findViewById(R.id.lottie) != null;
        }
        assertTrue(shown);
    }

    @Test
    public void permissionConfirmGrantsOrOpensSettingsThroughTheStandIn() throws Exception {
        MainActivity main = start();
        // the confirm button's handler (set past the Lottie stop), run on a dialog of the same kind
        Method confirm = MainActivity.class.getDeclaredMethod("onPermissionConfirm", AlertDialog.class, View.class);
        confirm.setAccessible(true);
        AlertDialog dialog = new AlertDialog.Builder(main).create();
        dialog.show();
        confirm.invoke(main, dialog, null);
        assertFalse(dialog.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSION);
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            dialog.show();
            confirm.invoke(main, dialog, null);
            TestSupport.idleUntil(() -> true);
            PermissionInterceptor.RequestFragment request = (PermissionInterceptor.RequestFragment)
                    main.getFragmentManager().findFragmentByTag(PermissionInterceptor.RequestFragment.class.getName());
            request.onRequestPermissionsResult(1024, new String[]{PERMISSION}, new int[]{answer});
            TestSupport.idleUntil(() -> true);
        }
        // the platform request, then (denied for good) the settings page; granted: the dialog closes
        assertEquals(1024, shadowOf(main).getNextStartedActivityForResult().requestCode);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1025, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertFalse(dialog.isShowing());
    }
}
