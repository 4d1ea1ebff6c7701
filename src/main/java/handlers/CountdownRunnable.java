/*
 * Runs one tick of the splash countdown when type is 1. Each tick lowers FirstActivity's duration,
 * shows it on the skip button, and at zero stops the timer and replaces the splash with
 * MainActivity.
 */
package handlers;

import android.content.Intent;

import com.ralverel.jsrjk.FirstActivity;
import com.ralverel.jsrjk.MainActivity;

// Splash countdown tick (case 1): counts duration down on the skip button and opens the main screen at zero.
public final class CountdownRunnable implements Runnable {
    public final int type;
    public final Object owner;

    public CountdownRunnable(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (type == 1) {
            FirstActivity activity = (FirstActivity) owner;
            // duration is shared with FirstActivity and lowered by one on every run.
            activity.duration--;
            activity.binding.materialbutton1.setText(String.valueOf(activity.duration));
            // The "<= 0" test also ends the countdown when duration started at zero or below.
            if (activity.duration <= 0) {
                // The timer is cancelled first so no later tick starts MainActivity a second time.
                activity.timer.cancel();
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        }
    }
}
