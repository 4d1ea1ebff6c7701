/*
 * Routes a click to SearchAppActivity's static back handler when built with type 1, passing the
 * stored activity and the clicked view; other types ignore the click.
 */
package listeners;

import android.view.View;

import com.ralverel.jsrjk.SearchAppActivity;

// Merged click lambda: case 1 is the back button of SearchAppActivity.
public final class SearchBackListener implements View.OnClickListener {
    public final SearchAppActivity owner;
    public final int type;

    public SearchBackListener(SearchAppActivity owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 1:
                SearchAppActivity.onBackClick(owner, view);
                return;
            default:
        }
    }
}
