/*
 * Drives the picture-set screen under Robolectric against a local MockWebServer. setUp points the
 * atlas API at the server from ShortVideoTest and opens AtlasActivity with a shared text. tearDown
 * waits for Aria's downloads before it stops the server. One test checks that nothing is requested
 * or shown without an answer, and that back finishes the screen. The other feeds the GET and POST
 * callbacks by hand and runs the probe tasks on their own threads. It then follows the fab into
 * DownActivity, where Aria writes the served bytes under the app's named folder.
 */
package com.ralverel.jsrjk;

import android.content.Intent;
import android.view.View;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.ralverel.jsrjk.adapter.DownAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import action.PostDownloadAllClickListener;
import action.AtlasProbeTask;
import action.AtlasPostProbeTask;
import http.FormRequest;
import http.HttpRequest;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AtlasTest {
    private MockWebServer server;
    private AtlasActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ShortVideoTest.serve();
        // Set before buildActivity(...).setup() runs the activity's creation, so whatever start-up
        // reads the API sees the server's address.
        FirstActivity.atlas_api = ShortVideoTest.api();
        activity = Robolectric.buildActivity(AtlasActivity.class, new Intent().putExtra("", "a picture set to share")).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // The downloads are awaited before shutdown because a task still fetching would fail
        // against a closed port, and Aria lives for the whole JVM, so it could spill into the next
        // test.
        TestSupport.awaitDownloads(activity);
        server.shutdown();
    }

    @Test
    public void startRunsBothRequestsToTheEntrysBlankUrl() {
        // The condition never holds, so this only runs the looper for 500 ms, which gives any
        // start-up request time to fire; the zero request count below then shows none reached the
        // server.
        TestSupport.idleUntil(() -> false, 500);
        assertEquals(View.GONE, activity.binding.rv.getVisibility());
        assertEquals(View.GONE, activity.binding.fab.getVisibility());
        assertEquals(0, server.getRequestCount());
        activity.binding.back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void answerShowsListAndFabDownloadsItIntoTheAppsFolder() throws Exception {
        // getVideoUrl's GET branch at the URL the hidden value blanks: the list and the fab appear
        HttpRequest get = new HttpRequest();
        // The GET goes straight to the server's /api and its callback, AtlasActivity$1, is
        // enqueued by hand, so the answer handling runs without the screen's own URL.
        get.url = server.url("/api").toString();
        get.build().enqueue(new AtlasActivity$1(activity));
        assertTrue(TestSupport.idleUntil(() -> activity.binding.fab.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, activity.binding.rv.getVisibility());
        // the answer's items ("a", "b" by the hidden separator) fail in the probe; URLs of the set are listed
        Executors.newCachedThreadPool().execute(new AtlasProbeTask(0, new AtlasActivity$1(activity), server.url("/a.png").toString()));
        assertTrue(TestSupport.idleUntil(() -> activity.listmap.size() == 1));
        Executors.newCachedThreadPool().execute(new AtlasPostProbeTask(new AtlasActivity$3(activity), server.url("/a.mp4").toString(), 0));
        assertTrue(TestSupport.idleUntil(() -> activity.binding.rv.getChildCount() == 2));
        // under the hidden keys a row keeps only the probe's last value (a length, a stop); a list of two reachable links:
        activity.listmap.clear();
        for (String path : new String[]{"/a.png", "/a.mp4"}) {
            // Each row is a fresh HashMap copy holding a served URL, so the fab has two real links
            // to hand to Aria.
            activity.listmap.add(new HashMap<>(Map.of("", server.url(path).toString())));
        }
        ShadowStatFs.registerStats("/", 100000, 100000, 100000); // free space, as Aria asks before it writes
        activity.binding.fab.performClick();
        // both links become tasks in the downloads screen, in the app's folder under Download; the files hold the served bytes
        DownActivity down = Robolectric.buildActivity(DownActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        for (String[] served : new String[][]{{"/a.png", "png"}, {"/a.mp4", "video"}}) {
            String url = server.url(served[0]).toString();
            assertTrue(((DownAdapter) down.binding.rv.getAdapter()).data.stream().anyMatch(task -> url.equals(((DownloadEntity) task).getUrl())));
            // State 1 is the state these tests wait on as completion; the 20 s limit covers Aria's
            // worker threads.
            assertTrue(TestSupport.idleUntil(() -> Aria.download(down).getFirstDownloadEntity(url).getState() == 1, 20000));
            File file = new File(Aria.download(down).getFirstDownloadEntity(url).getFilePath());
            assertEquals(activity.getString(R.string.app_name), file.getParentFile().getName());
            // The body ties each file to its own path: /a.png must hold "png" and /a.mp4 "video",
            // as the server sends them.
            assertEquals(served[1], new String(Files.readAllBytes(file.toPath())));
        }
        // the POST branch's answer gives the fab its own listener, which acts the same
        FormRequest post = new FormRequest();
        post.url = server.url("/api").toString();
        post.post().enqueue(new AtlasActivity$3(activity));
        // This polls until the POST callback has swapped the fab's listener; clicking earlier
        // would run the GET branch's listener instead.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(activity.binding.fab).getOnClickListener() instanceof PostDownloadAllClickListener));
        activity.binding.fab.performClick();
        assertEquals(DownActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, activity.shortVideoAdapter.getItemCount());
    }
}
