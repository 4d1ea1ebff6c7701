/*
 * setUp registers free space and starts a MockWebServer whose dispatcher serves the 300 KB BODY
 * for any path through part(). part() honours Range, so Aria can resume a task. The volatile slow
 * flag throttles the body, so a task can be caught while it runs. Each test goes through
 * browserDownload, which fires the WebView's download listener and confirms the dialog. It then
 * opens DownActivity from the Intent that was started and reads tasks through the adapter's data
 * list, newest at position 0. Task states are polled with idleUntil, because Aria reports on its
 * own threads.
 */
package com.ralverel.jsrjk;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadGroupEntity;
import com.arialyy.aria.util.CommonUtil;
import com.ralverel.jsrjk.adapter.DownAdapter;
import com.ralverel.jsrjk.databinding.ItemDownBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads: the browser's download action makes a real Aria task against a local file server, DownActivity lists it
 * (newest first) and its rows follow Aria's callbacks. Aria is one instance per JVM, so tasks of earlier tests may stay
 * listed below the new ones.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * The body is 300 × 1024 = 307200 zero bytes; every completed file's length is compared
     * against it.
     */
    private static final byte[] BODY = new byte[300 * 1024];
    private MockWebServer server;
    /**
     * volatile, because the test thread writes it while the server's dispatcher thread reads it
     * for each request.
     */
    private volatile boolean slow;

    @Before
    public void setUp() throws Exception {
        // the device has free space (Aria asks StatFs before it writes)
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse response = part(request, BODY);
                // slow: 300 KB at 8 KB a second, far longer than Aria's one-second progress report
                return slow ? response.throttleBody(8 * 1024, 1, TimeUnit.SECONDS) : response;
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** A file server that honours Range (as Aria asks for each download): 206 with Content-Range. */
    static MockResponse part(RecordedRequest request, byte[] body) {
        // substring(6) drops the "bytes=" prefix, and the -1 limit keeps an empty end, so
        // "bytes=100-" gives start 100 and end 307199: a 307100-byte part. Every request is
        // expected to carry Range.
        String[] range = request.getHeader("Range").substring(6).split("-", -1);
        int start = Integer.parseInt(range[0]);
        int end = range[1].isEmpty() ? body.length - 1 : Integer.parseInt(range[1]);
        // The total length after the slash tells Aria the full file size even when only a part is
        // sent.
        return new MockResponse().setResponseCode(206).addHeader("Content-Range", "bytes " + start + "-" + end + "/" + body.length)
                .setBody(new Buffer().write(body, start, end - start + 1));
    }

    /** BrowserActivity's download dialog, first button: the Aria task is created and the downloads screen started. */
    private Intent browserDownload(String name) {
        // about:blank gives the browser a page to open without any network.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent().putExtra("", "about:blank")).setup().get();
        shadowOf(browser.mAgentWeb.getWebCreator().getWebView()).getDownloadListener()
                .onDownloadStart(server.url("/" + name).toString(), "", "", "application/octet-stream", BODY.length);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        return shadowOf(browser).getNextStartedActivity();
    }

    private static void clickDialog(int which) {
        // The dialog is shown through the main looper, so the looper is idled before the latest
        // dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    private static DownActivity open(Intent intent) {
        return Robolectric.buildActivity(DownActivity.class, intent).setup().get();
    }

    private static int count(DownActivity down) {
        return down.binding.rv.getAdapter().getItemCount();
    }

    private static AbsEntity task(DownActivity down, int i) {
        return ((DownAdapter) down.binding.rv.getAdapter()).data.get(i);
    }

    private static File file(DownActivity down, int i) {
        return new File(((DownloadEntity) task(down, i)).getFilePath());
    }

    private static ItemDownBinding row(DownActivity down, int i) {
        // The looper is idled first, so pending adapter notifications are bound before the holder
        // is looked up; otherwise the holder may be missing or stale.
        shadowOf(Looper.getMainLooper()).idle();
        return ItemDownBinding.bind(down.binding.rv.findViewHolderForAdapterPosition(i).itemView);
    }

    @Test
    public void browserDownloadRunsToCompleteInDownloads() {
        DownActivity down = open(browserDownload("app.apk"));
        assertEquals(server.url("/app.apk").toString(), ((DownloadEntity) task(down, 0)).getUrl());
        // completion reaches the row through DownActivity$$DownloadListenerProxy
        assertTrue(TestSupport.idleUntil(() -> task(down, 0).getState() == 1, 20000));
        ItemDownBinding row = row(down, 0);
        assertEquals(file(down, 0).getName(), row.name.getText().toString());
        assertTrue(row.name.getText().toString().endsWith("app.bin"));
        assertEquals(CommonUtil.formatFileSize(BODY.length), row.fileSize.getText().toString());
        assertEquals(100, row.progressBar.getProgress());
        assertEquals(View.INVISIBLE, row.progressBar.getVisibility());
        assertEquals(BODY.length, file(down, 0).length());
        // a completed row's button opens the file through the FileProvider (its action is a hidden string: "")
        row.button.performClick();
        Intent opened = shadowOf(down).getNextStartedActivity();
        // The FileProvider maps the external storage root to "external", so the URI is that prefix
        // followed by the file's path under it.
        assertEquals("content://com.ralverel.jsrjk/external/" + file(down, 0).getName(), opened.getDataString());
        assertEquals("", opened.getAction());
        // a completed group's row opens its folder
        DownloadGroupEntity group = new DownloadGroupEntity();
        group.setState(1);
        group.setAlias("Set");
        group.setGroupHash("set");
        group.setDirPath(new File(Environment.getExternalStorageDirectory(), "Download/set").getPath());
        ((DownAdapter) down.binding.rv.getAdapter()).data.add(0, group);
        down.binding.rv.getAdapter().notifyItemInserted(0);
        row(down, 0).button.performClick();
        assertEquals("content://com.ralverel.jsrjk/external/Download/set", shadowOf(down).getNextStartedActivity().getDataString());
    }

    @Test
    public void rowButtonStopsAndResumesTheTask() {
        slow = true;
        DownActivity down = open(browserDownload("slow.apk"));
        assertTrue(TestSupport.idleUntil(() -> row(down, 0).progressBar.getProgress() > 0, 10000));
        // State 4 is the state seen while the throttled body still flows.
        assertEquals(4, task(down, 0).getState());
        row(down, 0).button.performClick();
        // The first click stops the task (state 2) before the body can finish, so progress stays
        // under 100.
        assertTrue(TestSupport.idleUntil(() -> task(down, 0).getState() == 2, 10000));
        assertTrue(row(down, 0).progressBar.getProgress() < 100);
        // The throttle is lifted before resuming, so the rest of the file, fetched from the
        // partial length through Range, arrives quickly.
        slow = false;
        row(down, 0).button.performClick();
        assertTrue(TestSupport.idleUntil(() -> task(down, 0).getState() == 1, 20000));
        assertEquals(100, row(down, 0).progressBar.getProgress());
        assertEquals(BODY.length, file(down, 0).length());
    }

    @Test
    public void longClickDialogRemovesTaskKeepingOrDeletingItsFile() {
        // The first Intent is dropped; its task still appears, one row under the newer task, in
        // the screen opened for the second.
        browserDownload("keep.apk");
        DownActivity down = open(browserDownload("gone.apk"));
        // listed includes any tasks left by earlier tests, so removals are checked as differences
        // from it.
        int listed = count(down);
        assertTrue(TestSupport.idleUntil(() -> task(down, 0).getState() == 1 && task(down, 1).getState() == 1, 20000));
        File gone = file(down, 0);
        File keep = file(down, 1);
        row(down, 0).cardview.performLongClick();
        // The negative button removes the first task together with its file; gone is checked
        // absent below.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(listed - 1, count(down));
        // Aria's next report on the kept task reaches its row, now the first
        DownloadEntity report = Aria.download(down).getFirstDownloadEntity(server.url("/keep.apk").toString());
        ((DownAdapter) down.binding.rv.getAdapter()).setProgress(report);
        // setProgress swaps the listed entry for the reported object, which assertSame proves.
        assertSame(report, task(down, 0));
        row(down, 0).cardview.performLongClick();
        // The positive button removes the task but leaves its file on disk, as keep.exists()
        // shows.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(listed - 2, count(down));
        // Aria removes the file, then the task's record, on its own thread
        assertTrue(TestSupport.idleUntil(() -> !gone.exists()
                && !Aria.download(down).taskExists(server.url("/gone.apk").toString())
                && !Aria.download(down).taskExists(server.url("/keep.apk").toString())));
        assertTrue(keep.exists());
    }

    @Test
    public void switchPanelRemovesAllTasks() {
        DownActivity down = open(browserDownload("one.apk"));
        assertTrue(TestSupport.idleUntil(() -> task(down, 0).getState() == 1, 20000));
        // The icon opens the switch panel, and its first entry triggers removal of all tasks.
        down.binding.iconCard.performClick();
        assertEquals(View.VISIBLE, down.binding.switchLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        down.binding.switchRv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.INVISIBLE, down.binding.switchLayout.getVisibility());
        assertEquals(0, count(down));
        // every entry's value is a hidden "", so both branches run: removeAllTask(false), then removeAllTask(true), which
        // Aria drops when its worker runs it within 500 ms of the first (timing, so whether the files stay is not asserted)
        assertTrue(TestSupport.idleUntil(() -> Aria.download(down).getTotalTaskList().isEmpty()));
    }
}
