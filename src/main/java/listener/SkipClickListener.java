/*
 * Handles the splash screen's skip tap: for type 1 it cancels the FirstActivity's timer, opens
 * MainActivity and finishes the splash, and any other type does nothing.
 */
package listener;

import android.content.Intent;
import android.view.View;

import com.ralverel.jsrjk.FirstActivity;
import com.ralverel.jsrjk.MainActivity;

// Splash skip button (case 1): stops the countdown, opens the main screen and closes the splash.
public final class SkipClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;

    public SkipClickListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (type == 1) {
            // For type 1, owner must be a FirstActivity, or this cast throws ClassCastException.
            FirstActivity activity = (FirstActivity) owner;
            activity.timer.cancel();
            activity.startActivity(new Intent(activity, MainActivity.class));
            // Finishing removes the splash, so Back from the main screen does not return to it.
            activity.finish();
        }
    }
}
