/*
 * Opens a row of SearchAppActivity's result list through ClickHandler.openItem. The stored text is
 * used as the link, and the list reached through the callback is serialised for the details
 * screen.
 */
package handlers;

import android.view.View;

import com.ralverel.jsrjk.SearchAppCallback;
import com.ralverel.jsrjk.base.BaseAdapter;

import java.util.HashMap;

// Item click of SearchAppActivity's result list: opens the hit (text is the chosen cloud's link).
public final class SearchAppItemClickListener implements BaseAdapter.OnItemClickListener {
    public final SearchAppCallback owner;
    public final String text;

    public SearchAppItemClickListener(SearchAppCallback owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onItemClick(View view, HashMap<String, Object> data, int position) {
        // Index 0 is passed on to the opened screen.
        ClickHandler.openItem(view, data, text, 0, owner.source.activity.listmap);
    }
}
