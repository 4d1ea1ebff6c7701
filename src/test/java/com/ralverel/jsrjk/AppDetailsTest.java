/*
 * Robolectric tests of AppDetailsActivity cover the shown details, the recommendation list, the
 * download dialog's three buttons, the gate before that dialog, and the hidden section for an
 * empty list. Each test drives the page callbacks by hand through CapturingHttpCall and checks the
 * requests recorded by the mock server.
 */
package com.ralverel.jsrjk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.arialyy.aria.core.Aria;
import com.ralverel.jsrjk.adapter.AppListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockWebServer;
import util.Utils;

import static com.ralverel.jsrjk.CloudListTest.await;
import static com.ralverel.jsrjk.CloudListTest.count;
import static com.ralverel.jsrjk.SplashTest.CapturingHttpCall;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * App details, started as a list row starts it: every extra has the hidden name "", so the one extra is the list's JSON.
 * Its GETs ask that JSON (no URL): their callbacks, kept by CapturingHttpCall, get the pages as the GETs would hand them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CapturingHttpCall.class)
public class AppDetailsTest {
    /**
     * Two rows, so the recommendation list must show two entries, and the name field shows this
     * whole text.
     */
    static final String LIST = "[{\"\":\"x\"},{\"\":\"y\"}]";
    final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Starts with no bodies; asked records each path the activity requests, which is how the info
     * link is seen being fetched.
     */
    final MockWebServer server = SearchScreenTest.server(new HashMap<>(), asked);

    @Before
    public void setUp() {
        // The config value is the marker file's path, relative to the files folder, as checked by
        // the gate test.
        FirstActivity.config = new HashMap<>(Map.of("", "/gate"));
        // A non-empty source value lets the download button open its dialog directly; the gate
        // test blanks it.
        FirstActivity.lanzou = new ArrayList<>(List.of(new HashMap<>(Map.of("", "source"))));
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    static AppDetailsActivity start() {
        return Robolectric.buildActivity(AppDetailsActivity.class, new Intent().putExtra("", LIST)).setup().get();
    }

    /**
     * Clicks download and returns the newest dialog, so each button check below works on a freshly
     * shown dialog.
     */
    private static AlertDialog downloadDialog(AppDetailsActivity activity) {
        activity.binding.download.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's show listener sets its buttons' actions
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void headerDetailPageRecommendationsAndTheDownloadDialog() {
        AppDetailsActivity activity = start();
        assertEquals(LIST, activity.binding.name.getText().toString());
        String image = server.url("/info.png").toString();
        // Feeds the detail page to the GET's callback: download shows the whole page, info shows
        // it without the link, and the link is requested from the server.
        CapturingHttpCall.callback.onSuccess("About the app " + image);
        assertEquals("About the app " + image, activity.binding.download.getText().toString());
        assertEquals("About the app", activity.binding.info.getText().toString());
        assertTrue(await(() -> asked.contains("/info.png")));
        assertEquals(2, count(activity.binding.rv));
        // Opening a recommendation starts another details screen carrying the same list JSON.
        assertArrayEquals(new String[]{AppDetailsActivity.class.getName(), LIST}, CloudListTest.open(activity, activity.binding.rv, 0));
        // download: the link page resolves in the web view (hidden markers: the page twice), whose download makes the task
        downloadDialog(activity).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The positive button shows the loading dialog before its page GET answers.
        assertTrue(Utils.loadingDialog.isShowing());
        CapturingHttpCall.callback.onSuccess("page");
        WebView web = activity.binding.webview;
        assertEquals("pagepage", shadowOf(web).getLastLoadedUrl());
        String file = server.url("/app.apk").toString();
        // Simulates the web view's download start, which must dismiss the loading dialog, register
        // an Aria task for the file URL and open DownActivity.
        shadowOf(web).getDownloadListener().onDownloadStart(file, "", "", "application/octet-stream", 1);
        assertFalse(Utils.loadingDialog.isShowing());
        assertTrue(Aria.download(activity).taskExists(file));
        assertEquals(DownActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // open externally: the link with the hidden (blank) action, which finds no activity on a device
        downloadDialog(activity).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // The negative button's intent carries the list JSON as its data.
        assertEquals(LIST, shadowOf(activity).getNextStartedActivity().getDataString());
        // copy: the clipboard (hidden service name) is null: a hidden-string stop
        AlertDialog copy = downloadDialog(activity);
        assertThrows(NullPointerException.class, copy.getButton(Dialog.BUTTON_NEUTRAL)::performClick);
        // The dialog was closed before the exception, so dismissal comes before the clipboard
        // call.
        assertFalse(copy.isShowing());
    }

    @Test
    public void aGatedSourceSendsToTheTaskGateUntilItsMarkerFileExists() throws IOException {
        FirstActivity.lanzou = new ArrayList<>(List.of(new HashMap<>(Map.of("", ""))));
        AppDetailsActivity activity = start();
        // Kept to prove that the gate opens no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.binding.download.performClick();
        // Without the marker file, download sends the user to TaskActivity instead.
        assertEquals(TaskActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertSame(before, ShadowDialog.getLatestDialog());
        // Creating the marker lets the next click show the dialog and start nothing.
        assertTrue(new File(activity.getFilesDir() + "/gate").createNewFile());
        assertTrue(downloadDialog(activity).isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recommendationsPickEachAppOnceAndAnEmptyListHidesThem() {
        String apps = "[{\"\":\"a\"},{\"\":\"b\"},{\"\":\"c\"},{\"\":\"d\"}]";
        // Each of ten fresh activities must list all four apps among its recommendations.
        for (int run = 0; run < 10; run++) {
            AppDetailsActivity activity = Robolectric.buildActivity(AppDetailsActivity.class, new Intent().putExtra("", apps)).setup().get();
            Set<Object> picked = new HashSet<>();
            for (HashMap<String, Object> row : ((AppListAdapter) activity.binding.rv.getAdapter()).data) {
                picked.add(row.get(""));
            }
            assertEquals(Set.of("a", "b", "c", "d"), picked);
        }
        AppDetailsActivity none = Robolectric.buildActivity(AppDetailsActivity.class, new Intent().putExtra("", "[]")).setup().get();
        // An empty list hides the recommendation section.
        assertEquals(View.GONE, none.binding.hot.getVisibility());
    }
}
