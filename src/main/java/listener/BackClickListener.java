/*
 * Serves as the back button of LanzouFolderActivity when type is 1, handing the click to the
 * activity's static goBack along with the owner it was built with.
 */
package listener;

import android.view.View;

import com.ralverel.jsrjk.LanzouFolderActivity;

// Merged click lambda: case 1 is the back button of LanzouFolderActivity.
public final class BackClickListener implements View.OnClickListener {
    public final LanzouFolderActivity owner;
    public final int type;

    public BackClickListener(LanzouFolderActivity owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 1:
                LanzouFolderActivity.goBack(owner, view);
                return;
            // Other types make the click do nothing.
            default:
        }
    }
}
