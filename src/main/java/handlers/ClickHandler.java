/*
 * Opens a row of a cloud folder list. openItem tests the row's field for a folder: a folder starts
 * another LanzouFolderActivity with the same index and a link built from the current one; anything
 * else starts AppDetailsActivity with the row's fields, links built from the current one and the
 * whole list as JSON.
 */
package handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.ralverel.jsrjk.AppDetailsActivity;
import com.ralverel.jsrjk.LanzouFolderActivity;
import com.ralverel.jsrjk.LanzouFolderRefreshCallback;
import com.ralverel.jsrjk.adapter.AppListAdapter;
import com.ralverel.jsrjk.base.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import util.Utils;

// Merged item-click lambda: case 0 opens a row of LanzouFolderActivity's list.
// openItem opens a row of a cloud list: a folder row in LanzouFolderActivity, a file row in AppDetailsActivity
// (with the extras AppDetailsActivity reads, in the order its own handleItemClick puts them).
public final class ClickHandler implements BaseAdapter.OnItemClickListener {
    public final int type;
    public final LanzouFolderRefreshCallback owner;

    public ClickHandler(int type, LanzouFolderRefreshCallback owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(View view, HashMap<String, Object> data, int position) {
        switch (type) {
            case 0:
                // The activity is reached through the callback's owner chain; its own starting
                // intent supplies the link and index.
                LanzouFolderActivity activity = owner.owner.activity;
                // Reusing the link and index this screen was opened with lets nested folders stay
                // on the same cloud.
                openItem(view, data, activity.getIntent().getStringExtra(LanzouFolderActivity.stringDecrypt("", 86)), activity.getIntent().getIntExtra(LanzouFolderActivity.stringDecrypt("", 86), 0), activity.listmap);
                return;
            default:
        }
    }

    public static void openItem(View view, HashMap<String, Object> data, String link, int index, ArrayList<HashMap<String, Object>> list) {
        Context context = view.getContext();
        // String.valueOf turns a missing field into "null", which fails the test and so counts as
        // a file.
        if (String.valueOf(data.get(AppListAdapter.stringDecrypt("", 43))).equals(AppListAdapter.stringDecrypt("", 43))) {
            Intent intent = new Intent(context, LanzouFolderActivity.class);
            intent.putExtra(LanzouFolderActivity.stringDecrypt("", 86), index);
            // The new link is the piece Utils.between takes out of the current link, put between
            // fixed parts, ending with the row's own field.
            intent.putExtra(LanzouFolderActivity.stringDecrypt("", 86), LanzouFolderActivity.stringDecrypt("", 86) + Utils.between(link, LanzouFolderActivity.stringDecrypt("", 86), LanzouFolderActivity.stringDecrypt("", 86)) + LanzouFolderActivity.stringDecrypt("", 86) + data.get(LanzouFolderActivity.stringDecrypt("", 86)));
            context.startActivity(intent);
            return;
        }
        Intent i = new Intent(context, AppDetailsActivity.class);
        i.putExtra(AppDetailsActivity.stringDecrypt("", 108), index);
        // This extra is the row's field with one part removed by replace.
        i.putExtra(AppDetailsActivity.stringDecrypt("", 108), String.valueOf(data.get(AppDetailsActivity.stringDecrypt("", 108))).replace(AppDetailsActivity.stringDecrypt("", 108), ""));
        i.putExtra(AppDetailsActivity.stringDecrypt("", 108), String.valueOf(data.get(AppDetailsActivity.stringDecrypt("", 108))));
        i.putExtra(AppDetailsActivity.stringDecrypt("", 108), String.valueOf(data.get(AppDetailsActivity.stringDecrypt("", 108))));
        i.putExtra(AppDetailsActivity.stringDecrypt("", 108), AppDetailsActivity.stringDecrypt("", 108) + data.get(AppDetailsActivity.stringDecrypt("", 108)));
        i.putExtra(AppDetailsActivity.stringDecrypt("", 108), AppDetailsActivity.stringDecrypt("", 108) + Utils.between(link, AppDetailsActivity.stringDecrypt("", 108), AppDetailsActivity.stringDecrypt("", 108)) + AppDetailsActivity.stringDecrypt("", 108) + data.get(AppDetailsActivity.stringDecrypt("", 108)));
        // Gson serialises every row of the list, not just the clicked one, so the details screen
        // gets the whole list.
        i.putExtra(AppDetailsActivity.stringDecrypt("", 108), new Gson().toJson(list));
        context.startActivity(i);
    }
}
