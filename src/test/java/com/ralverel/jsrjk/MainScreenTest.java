/*
 * Robolectric tests that drive MainActivity, BrowserActivity and AaaActivity through clicks and
 * back presses, then check pager positions, shown dialogs, started intents, toasts and whether the
 * activity is finishing. Before each test, setUp has MainPagesTest.setLists fill the config with
 * LINK, so the sheets' titles and links both read that string. start() grants the start
 * permission, builds MainActivity and runs queued main-thread work, and most tests begin from it.
 * Robolectric's dialog and activity shadows carry over between steps of one test, so sheets() and
 * getNextStartedActivity see what earlier clicks left behind.
 */
package com.ralverel.jsrjk;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.arialyy.aria.core.Aria;
import com.ralverel.jsrjk.adapter.ViewPager2Adapter;
import com.ralverel.jsrjk.fragment.ThreeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockWebServer;
import permissionrequest.PermissionInterceptor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The one config string for this class: the sheets' titles must show it and their first
     * buttons must open it as the intent's data.
     */
    private static final String LINK = "https://example.com/notice";

    @Before
    public void setUp() {
        MainPagesTest.setLists(LINK);
    }

    /**
     * The permission is granted before the build because without it setup takes the
     * permission-dialog path, which permissionDialogRunsToTheBlankLottieAssetAndStops shows ending
     * in an IllegalStateException.
     */
    static MainActivity start() {
        TestSupport.grantStartPermission();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work onCreate queued on the main looper, such as showing the sheets, before the
        // activity is handed back.
        TestSupport.idleUntil(() -> true);
        return main;
    }

    /**
     * Keeps only dialogs that are still showing and hold an imageCard view, so dismissed sheets
     * drop out and an empty list means every sheet closed.
     */
    private static List<Dialog> sheets() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.imageCard) != null).collect(Collectors.toList());
    }

    @Test
    public void bottomNavigationSwitchesTheFourPages() {
        MainActivity main = start();
        // Tabs are clicked from the last page to the first, so i = 0 expects page 3 and i = 3
        // expects page 0, as the assertion 3 - i states.
        int[] items = {R.id.person, R.id.notifications, R.id.dashboard, androidx.appcompat.R.id.home};
        for (int i = 0; i < items.length; i++) {
            main.binding.bubbleTabBar.findViewById(items[i]).performClick();
            assertEquals(3 - i, main.binding.viewpager.getCurrentItem());
        }
        // the pager finds its own pages by their ids (else it drops a page's saved state when it takes the page out)
        ViewPager2Adapter pages = (ViewPager2Adapter) main.binding.viewpager.getAdapter();
        assertTrue(pages.containsItem(pages.getItemId(2)));
    }

    @Test
    public void announcementAndUpdateSheetsShowTheConfigAndTheirButtonsOpenItsLink() {
        MainActivity main = start();
        List<Dialog> sheets = sheets();
        // Two sheets show at start, and only the second one hides its image card.
        assertEquals(2, sheets.size());
        assertEquals(View.GONE, sheets.get(1).findViewById(R.id.imageCard).getVisibility());
        for (Dialog sheet : sheets) {
            assertEquals(LINK, ((TextView) sheet.findViewById(R.id.title)).getText().toString());
            // getNextStartedActivity takes each started intent off the queue, so each pass checks
            // the intent from its own sheet's click.
            sheet.findViewById(R.id.button1).performClick();
            assertEquals(LINK, shadowOf(main).getNextStartedActivity().getDataString());
        }
        // on a device the blank action finds no activity: the button then closes its sheet
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With no activity to resolve, the first sheet's button2 and the second sheet's button3
        // each dismiss their own sheet.
        sheets.get(0).findViewById(R.id.button2).performClick();
        sheets.get(1).findViewById(R.id.button3).performClick();
        assertTrue(sheets().isEmpty());
        MainPagesTest.setLists("1.0"); // the config's version is the manifest's versionName: no update sheet
        // A second MainActivity is built; the first one's sheets are already dismissed, so
        // sheets() counts only the new one's.
        start();
        assertEquals(1, sheets().size());
    }

    @Test
    public void backGoesBackInTheFindPageFirstThenWarnsOnceThenLeaves() {
        MainActivity main = start();
        main.binding.bubbleTabBar.findViewById(R.id.notifications).performClick();
        ThreeFragment find = MainPagesTest.page(main, ThreeFragment.class);
        // The find page's WebView, which the back press checks first.
        WebView web = find.mAgentWeb.getWebCreator().getWebView();
        // Two pushed entries give the WebView a page to go back to, so the first back press goes
        // back instead of warning.
        shadowOf(web).pushEntryToHistory("https://example.com/1");
        shadowOf(web).pushEntryToHistory("https://example.com/2");
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowToast.getLatestToast());
        main.onBackPressed();
        // Passes only if the activity is still running and a toast has been shown.
        assertFalse(main.isFinishing() || ShadowToast.getLatestToast() == null);
        main.onBackPressed();
        // The third press, right after the warning, finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionDialogRunsToTheBlankLottieAssetAndStops() {
        // No permission is granted here, so setup shows the permission dialog; running the looper
        // for up to 3000 lets the Lottie load fail with the exception checked below.
        IllegalStateException stop = assertThrows(IllegalStateException.class, () -> {
            Robolectric.buildActivity(MainActivity.class).setup();
            TestSupport.idleUntil(() -> false, 3000);
        });
        assertEquals("Unable to parse composition", stop.getMessage());
        // The dialog holding the lottie view is still on screen when the load fails.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.lottie) != null));
    }

    @Test
    public void permissionConfirmGrantsOrOpensTheSettingsThroughTheStandIn() throws Exception {
        MainActivity main = start();
        // the confirm button's handler (attached past the Lottie stop), on a dialog of the same kind
        Method confirm = MainActivity.class.getDeclaredMethod("onPermissionConfirm", AlertDialog.class, View.class);
        confirm.setAccessible(true);
        AlertDialog dialog = new AlertDialog.Builder(main).create();
        dialog.show();
        // start() granted the permission, so the first confirm just closes the dialog.
        confirm.invoke(main, dialog, null);
        assertFalse(dialog.isShowing());
        String permission = MainActivity.stringDecrypt("", 53);
        // Denying the permission makes each later confirm start a request, recorded as an activity
        // started for result with request code 1024.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permission);
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            dialog.show();
            confirm.invoke(main, dialog, null);
            TestSupport.idleUntil(() -> true);
            assertEquals(1024, shadowOf(main).getNextStartedActivityForResult().requestCode);
            ((PermissionInterceptor.RequestFragment) main.getFragmentManager().findFragmentByTag(
                    PermissionInterceptor.RequestFragment.class.getName()))
                    .onRequestPermissionsResult(1024, new String[]{permission}, new int[]{answer});
            TestSupport.idleUntil(() -> true);
            // A denial opens the app's details screen in Settings and leaves the dialog showing.
            if (answer == PackageManager.PERMISSION_DENIED) {
                Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
                assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
                assertTrue(dialog.isShowing());
            }
        }
        // After the granted pass the dialog is closed.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void browserLoadsTheIntentPageShowsItsTitleAndActsOnADownload() throws Exception {
        // No bodies are given, so every path answers 404 and the download fails at once.
        MockWebServer server = SearchScreenTest.server(Map.of(), new ArrayList<>()); // 404: the download fails at once
        String file = server.url("/app.apk").toString();
        // The page to load goes in under the key that stringDecrypt("", 112) returns.
        Intent intent = new Intent().putExtra(BrowserActivity.stringDecrypt("", 112), "https://example.com/page");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = browser.mAgentWeb.getWebCreator().getWebView();
        assertEquals("https://example.com/page", shadowOf(web).getLastLoadedUrl());
        // The title callback is called as the WebView would, and the activity copies the title
        // into its bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page title");
        assertEquals("Page title", browser.binding.title.getText().toString());
        for (int button : new int[]{Dialog.BUTTON_POSITIVE, Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_NEUTRAL}) {
            // Each button gets a fresh download dialog for the same file, since every click closes
            // its dialog.
            AlertDialog dialog = MainPagesTest.download(web, file);
            if (button == Dialog.BUTTON_NEUTRAL) { // copy: the clipboard (hidden service name) is null: a hidden-string stop
                assertThrows(NullPointerException.class, dialog.getButton(button)::performClick);
            } else {
                dialog.getButton(button).performClick();
            }
            assertFalse(dialog.isShowing());
        }
        // download: an Aria task for the file, then the downloads screen; open externally: the file's link
        assertTrue(Aria.download(browser).getTaskList().stream().anyMatch(task -> file.equals(task.getUrl())));
        assertEquals(file, shadowOf(browser).getNextStartedActivity().getDataString());
        assertEquals(DownActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        // Waits for the Aria task to end before the server it asks is shut down.
        TestSupport.awaitDownloads(browser);
        server.shutdown();
    }

    @Test
    public void browserSwitchPanelOpensAndClosesAndBackLeaves() {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent()).setup().get();
        // The icon card opens the switch panel.
        browser.binding.iconCard.performClick();
        assertEquals(View.VISIBLE, browser.binding.switchCard.getVisibility());
        // Picking the first switch entry closes the panel and shows the icon card again.
        MainPagesTest.item(browser.binding.switchRv, 0).performClick();
        assertEquals(View.VISIBLE, browser.binding.iconCard.getVisibility());
        browser.binding.iconCard.performClick();
        // Tapping the panel's backdrop hides it as INVISIBLE, not GONE.
        browser.binding.switchLayout.performClick();
        assertEquals(View.INVISIBLE, browser.binding.switchLayout.getVisibility());
        browser.binding.back.performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void blankPageOpensAndBackClosesIt() {
        AaaActivity blank = Robolectric.buildActivity(AaaActivity.class).setup().get();
        // The blank page's back button finishes it.
        blank.binding.back.performClick();
        assertTrue(blank.isFinishing());
    }
}
