/*
 * Forwards the back button of TaskActivity to its static dispatchBackClick, with the owner cast to
 * TaskActivity.
 */
package handlers;

import android.view.View;

import com.ralverel.jsrjk.TaskActivity;

// Back button of the task gate: case 2 hands the click to TaskActivity.dispatchBackClick.
public final class BackClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;

    public BackClickListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Any other type makes the click do nothing.
        if (type == 2) {
            TaskActivity.dispatchBackClick((TaskActivity) owner, view);
        }
    }
}
