/*
 * Static helpers for the Robolectric tests. idleUntil polls: it runs the due main-looper tasks,
 * checks the condition, sleeps 20 ms and repeats, so results that other threads post back to the
 * main looper get delivered.
 */
package com.ralverel.jsrjk;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: running the main looper while background work (HTTP, probes, downloads) completes. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds or the time is up; gives the condition's last value. */
    public static boolean idleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // In Robolectric the main looper runs posted tasks only when idled, so callbacks from
            // background threads run here.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // The deadline is checked after the condition, so a condition met on the last pass
            // still counts; with 0 ms the loop runs once.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt, one last check decides instead of waiting on.
                return done.getAsBoolean();
            }
        }
    }

    public static boolean idleUntil(BooleanSupplier done) {
        return idleUntil(done, 5000);
    }

    /** Waits until Aria runs no download: it is one per JVM, and a task still running would hold a run slot in the next test. */
    public static void awaitDownloads(Object owner) {
        idleUntil(() -> {
            // A null list counts as nothing running; the wait gives up after 20 s and its result
            // is not checked.
            List<DownloadEntity> running = Aria.download(owner).getDRunningTask();
            return running == null || running.isEmpty();
        }, 20000);
    }

    /** The user has already granted the permission that the main screen asks for (its name as the code gives it). */
    public static void grantStartPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.stringDecrypt("", 53));
    }

    /** From now on, the ranges that the adapter reports as inserted, as "start+count". */
    public static List<String> inserted(RecyclerView.Adapter<?> adapter) {
        List<String> ranges = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // For example, 3 items inserted at position 10 are recorded as "10+3"; removals
                // and changes are not recorded.
                ranges.add(start + "+" + count);
            }
        });
        return ranges;
    }
}
