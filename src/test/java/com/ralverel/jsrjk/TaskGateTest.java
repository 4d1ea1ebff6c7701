/*
 * Robolectric test of TaskActivity: it seeds FirstActivity's static config and task list before
 * setup, then checks the texts, an image loaded from a MockWebServer, the task rows, the link
 * button and the code check. A blank or wrong code gives one toast each and leaves the activity
 * open; the right code creates a marker file and finishes it.
 */
package com.ralverel.jsrjk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockWebServer;

import static com.ralverel.jsrjk.CloudListTest.await;
import static com.ralverel.jsrjk.CloudListTest.count;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Task gate: every config key is hidden, so one value is the texts, the image, the link, the code and the marker's name. */
@RunWith(RobolectricTestRunner.class)
public class TaskGateTest {

    @Test
    public void gateShowsConfigAndTasksOpensItsLinkAndChecksTheCode() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        // asked records the paths the server sees, which is how the image load is observed.
        MockWebServer server = SearchScreenTest.server(new HashMap<>(), asked);
        String value = server.url("/gate.png").toString();
        FirstActivity.config = new HashMap<>(Map.of("", value));
        FirstActivity.task = new ArrayList<>();
        for (String task : new String[]{"one", "two", "three"}) {
            FirstActivity.task.add(new HashMap<>(Map.of("", task)));
        }
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertEquals(value, activity.binding.name.getText().toString());
        assertEquals(value, activity.binding.content.getText().toString());
        // The image arrives later, so the test polls until the server has logged its path.
        assertTrue(await(() -> asked.contains("/gate.png")));
        assertEquals(3, count(activity.binding.rv));
        activity.binding.button1.performClick();
        assertEquals(value, shadowOf(activity).getNextStartedActivity().getDataString());
        // The path is plain string concatenation of the files directory and the value, with no
        // separator added.
        File marker = new File(activity.getFilesDir() + value);
        for (String code : new String[]{"", "wrong"}) { // no code, a wrong code: a toast, no marker, the gate stays
            // Reset for each attempt, so the count of 1 is this attempt's toast alone.
            ShadowToast.reset();
            activity.binding.searchEdit.setText(code);
            activity.binding.button.performClick();
            assertEquals(1, ShadowToast.shownToastCount());
            assertFalse(marker.exists() || activity.isFinishing());
        }
        activity.binding.searchEdit.setText(value);
        activity.binding.button.performClick();
        assertTrue(marker.isFile() && activity.isFinishing());
        server.shutdown();
    }
}
