/*
 * Serves as the copy button of the folder description sheet when type is 0. It keeps both the
 * activity and the sheet so that LanzouFolderActivity.copyContent gets the dialog it acts on
 * together with the clicked view.
 */
package listener;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralverel.jsrjk.LanzouFolderActivity;

// Merged click lambda: case 0 is the copy button of the folder description sheet.
public final class DialogActionListener implements View.OnClickListener {
    public final LanzouFolderActivity owner;
    public final BottomSheetDialog dialog;
    public final int type;

    public DialogActionListener(LanzouFolderActivity owner, BottomSheetDialog dialog, int type) {
        this.owner = owner;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                LanzouFolderActivity.copyContent(owner, dialog, view);
                return;
            // Other types make the click do nothing.
            default:
        }
    }
}
