/*
 * Passes every click on the task list straight to TaskActivity's static dispatchTaskItemClick,
 * with no owner or state of its own.
 */
package handlers;

import android.view.View;

import com.ralverel.jsrjk.TaskActivity;
import com.ralverel.jsrjk.base.BaseAdapter;

import java.util.HashMap;

// Item click of the task list: hands the click to TaskActivity.dispatchTaskItemClick.
public final class TaskItemClickListener implements BaseAdapter.OnItemClickListener {

    @Override
    public final void onItemClick(View view, HashMap<String, Object> data, int position) {
        TaskActivity.dispatchTaskItemClick(view, data, position);
    }
}
