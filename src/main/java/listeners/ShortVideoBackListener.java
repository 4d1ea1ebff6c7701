/*
 * Sends every click to ShortVideoActivity's static back handler, together with the activity given
 * at construction.
 */
package listeners;

import android.view.View;

import com.ralverel.jsrjk.ShortVideoActivity;

public final class ShortVideoBackListener implements View.OnClickListener {
    public final ShortVideoActivity activity;

    public ShortVideoBackListener(int type, ShortVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ShortVideoActivity.onBackClick(activity, view);
    }
}
