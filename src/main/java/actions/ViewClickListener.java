/*
 * Keeps an untyped owner and casts it to TaskActivity only when the type is 4, so callers using
 * that type must pass a TaskActivity; any other type leaves the click unhandled.
 */
package actions;

import android.view.View;

import com.ralverel.jsrjk.TaskActivity;

// Link button of the task gate: case 4 hands the click to TaskActivity.dispatchOpenLink.
public final class ViewClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;

    public ViewClickListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (type == 4) {
            TaskActivity.dispatchOpenLink((TaskActivity) owner, view);
        }
    }
}
