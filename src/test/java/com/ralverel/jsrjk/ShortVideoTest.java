/*
 * Robolectric tests for ShortVideoActivity on a local server whose API paths answer "ab" and which
 * holds a 3-byte image and a 5-byte video. setUp starts the server, sets
 * FirstActivity.shortvideo_api to a one-entry list and builds the activity with text to share, so
 * each test begins with the activity's start-up requests already running. The tests send GET and
 * POST requests through the app's HttpRequest and FormRequest to the activity's callbacks, then
 * follow the answer into the dialog, the clipboard and the probe tasks, which find each link's
 * type and size and list it. tearDown shuts the server down.
 */
package com.ralverel.jsrjk;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralverel.jsrjk.databinding.ItemShortVideoBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Executors;

import http.FormRequest;
import http.HttpRequest;
import listeners.ShortVideoPostProbeTask;
import listeners.ShortVideoProbeTask;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {
    private MockWebServer server;
    private ShortVideoActivity activity;

    /** A server whose API answers "ab" and which holds an image (3 bytes) and a video (5 bytes). */
    static MockWebServer serve() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only /a.png and /a.mp4 are files; every other path gets the API answer "ab".
                String file = request.getPath().equals("/a.png") ? "png" : request.getPath().equals("/a.mp4") ? "video" : null;
                if (file == null) return new MockResponse().setBody("ab");
                // Requests with a Range header get a partial answer from DownloadsTest.part.
                if (request.getHeader("Range") != null) return DownloadsTest.part(request, file.getBytes()); // Aria's download
                // File bodies are the strings "png" and "video", so the sizes come out as 3 and 5
                // bytes.
                return new MockResponse().setHeader("Content-Type", file.equals("png") ? "image/png" : "video/mp4").setBody(file);
            }
        });
        server.start();
        return server;
    }

    /** The config's API entry: every key and the method marker are hidden (""), so the entry holds one value, "". */
    static ArrayList<HashMap<String, Object>> api() {
        HashMap<String, Object> entry = new HashMap<>();
        entry.put("", "");
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        list.add(entry);
        return list;
    }

    @Before
    public void setUp() throws Exception {
        server = serve();
        // Set before the activity is built, since its start-up requests read the entry.
        FirstActivity.shortvideo_api = api();
        // The text to share goes in under the blank key.
        activity = Robolectric.buildActivity(ShortVideoActivity.class, new Intent().putExtra("", "a clip to share")).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void startRunsBothRequestsToTheEntrysBlankUrl() {
        // GET goes to "" + the text's link (none) and POST to "": both end in onFailure, nothing is shown
        TestSupport.idleUntil(() -> false, 500);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, activity.binding.rv.getVisibility());
        assertEquals(0, activity.shortVideoAdapter.getItemCount());
        // No request reached the server, since both went to blank URLs.
        assertEquals(0, server.getRequestCount());
        activity.binding.back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void answerShowsDialogAndItsItemsAreProbed() throws Exception {
        // getVideoUrl's GET branch at the URL the hidden value blanks, with a header and a parameter
        HttpRequest get = new HttpRequest();
        get.headers.put("X-Key", "k");
        get.params.put("q", "v");
        get.url = server.url("/api").toString();
        // The callback is the activity's GET callback, so the answer takes the same path as a real
        // one.
        get.build().enqueue(new ShortVideoActivity$1(activity));
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        // Blocks until the server has the request, so its header and query can be checked.
        RecordedRequest sent = server.takeRequest();
        assertEquals("k", sent.getHeader("X-Key"));
        assertEquals("/api?q=v", sent.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the API answer as its message.
        assertEquals("ab", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The positive button copies the answer to the clipboard and closes the dialog.
        assertEquals("ab", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button closes the dialog again and shows the list.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.binding.rv.getVisibility());
        // the hidden separator splits the answer into "a" and "b": no URL, so each probe fails and nothing is listed
        FormRequest post = new FormRequest();
        post.params.put("q", "v");
        post.url = server.url("/api").toString();
        post.post().enqueue(new ShortVideoActivity$3(activity));
        sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        // The parameter is sent as a form-encoded body.
        assertEquals("q=v", sent.getBody().readUtf8());
        TestSupport.idleUntil(() -> false, 500);
        // Only the GET and the POST reached the server; the probes of "a" and "b" failed before
        // asking.
        assertEquals(2, server.getRequestCount());
        // No new dialog was shown for the POST answer.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
        assertEquals(0, activity.shortVideoAdapter.getItemCount());
    }

    @Test
    public void probedItemsAreListedWithTheirSize() {
        String png = server.url("/a.png").toString();
        String mp4 = server.url("/a.mp4").toString();
        // A probe returns the content type and the length as text, and null for a string that is
        // not a URL.
        assertArrayEquals(new String[]{"image/png", "3"}, ShortVideoProbeTask.probe(png));
        assertArrayEquals(new String[]{"video/mp4", "5"}, ShortVideoProbeTask.probe(mp4));
        assertNull(ShortVideoProbeTask.probe("a"));
        activity.binding.rv.setVisibility(View.VISIBLE);
        // Each task runs on its own thread pool; the "a" task fails and adds no row.
        Executors.newCachedThreadPool().execute(new ShortVideoProbeTask(new ShortVideoActivity$1(activity), png));
        Executors.newCachedThreadPool().execute(new ShortVideoPostProbeTask(new ShortVideoActivity$3(activity), mp4, 1));
        Executors.newCachedThreadPool().execute(new ShortVideoProbeTask(new ShortVideoActivity$1(activity), "a"));
        assertTrue(TestSupport.idleUntil(() -> activity.binding.rv.getChildCount() == 2));
        // A further 300 passes leave time for a late third row before the count is checked.
        TestSupport.idleUntil(() -> false, 300);
        assertEquals(2, activity.listmap.size());
        // the item's keys are hidden: its one entry is the last put, the size; the row shows it as name and size
        HashSet<String> sizes = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            ItemShortVideoBinding row = ItemShortVideoBinding.bind(activity.binding.rv.getChildAt(i));
            assertEquals(View.VISIBLE, row.playCard.getVisibility());
            sizes.add(row.name.getText() + "/" + row.size.getText());
        }
        // Both files are listed, each showing its size as name and size, in either order.
        assertEquals(new HashSet<>(Arrays.asList("3/3B", "5/5B")), sizes);
    }
}
