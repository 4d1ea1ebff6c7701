/*
 * Forwards the code check button of TaskActivity to its static dispatchSearchClick, with the owner
 * cast to TaskActivity.
 */
package handlers;

import android.view.View;

import com.ralverel.jsrjk.TaskActivity;

// Code check button of the task gate: case 1 hands the click to TaskActivity.dispatchSearchClick.
public final class SearchClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;

    public SearchClickListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Any other type makes the click do nothing.
        if (type == 1) {
            TaskActivity.dispatchSearchClick((TaskActivity) owner, view);
        }
    }
}
