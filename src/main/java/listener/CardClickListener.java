/*
 * Serves as the description card of LanzouFolderActivity when type is 0, handing the click to the
 * activity's static showInfoDialog along with the owner it was built with.
 */
package listener;

import android.view.View;

import com.ralverel.jsrjk.LanzouFolderActivity;

// Merged click lambda: case 0 is the description card of LanzouFolderActivity.
public final class CardClickListener implements View.OnClickListener {
    public final LanzouFolderActivity owner;
    public final int type;

    public CardClickListener(LanzouFolderActivity owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                LanzouFolderActivity.showInfoDialog(owner, view);
                return;
            // Other types make the click do nothing.
            default:
        }
    }
}
