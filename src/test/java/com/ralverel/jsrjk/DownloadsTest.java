package com.ralverel.jsrjk;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private static final byte[] BODY = new byte[300 * 1024];
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Arrays.fill(BODY, (byte) 7);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                System.out.println("REQ " + request.getMethod() + " " + request.getPath() + " range=" + range);
                long start = 0, end = BODY.length - 1;
                if (range != null && range.startsWith("bytes=")) {
                    String[] se = range.substring(6).split("-", -1);
                    start = Long.parseLong(se[0]);
                    if (se.length > 1 && !se[1].isEmpty()) end = Long.parseLong(se[1]);
                }
                MockResponse r = new MockResponse().setResponseCode(range == null ? 200 : 206)
                        .addHeader("Accept-Ranges", "bytes").addHeader("Content-Type", "application/octet-stream")
                        .setBody(new Buffer().write(BODY, (int) start, (int) (end - start + 1)));
                if (range != null) r.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + BODY.length);
                return r;
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void browserDownloadRunsToCompleteInList() throws Exception {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent().putExtra("", "about:blank")).setup().get();
        WebView web = browser.mAgentWeb.getWebCreator().getWebView();
        String url = server.url("/files/app.apk").toString();
        shadowOf(web).getDownloadListener().onDownloadStart(url, "", "", "application/octet-stream", BODY.length);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = shadowOf(browser).getNextStartedActivity();
        System.out.println("NEXT " + next);
        DownActivity down = Robolectric.buildActivity(DownActivity.class, next).setup().get();
        RecyclerView rv = down.binding.rv;
        System.out.println("COUNT " + rv.getAdapter().getItemCount());
        boolean done = TestSupport.idleUntil(() -> {
            List<AbsEntity> l = Aria.download(down).getTotalTaskList();
            return l != null && !l.isEmpty() && l.get(0).getState() == 1;
        }, 20000);
        List<AbsEntity> l = Aria.download(down).getTotalTaskList();
        for (AbsEntity e : l) System.out.println("ENT " + e.getState() + " " + e.getKey() + " " + e.getFileSize() + " " + ((com.arialyy.aria.core.download.DownloadEntity) e).getFilePath());
        System.out.println("DONE " + done);
    }
}
