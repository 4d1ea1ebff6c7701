/*
 * Serves as the close button of the folder description sheet when type is 0, passing the sheet it
 * was built with to LanzouFolderActivity.dismissDialog.
 */
package listener;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralverel.jsrjk.LanzouFolderActivity;

// Merged click lambda: case 0 is the close button of the folder description sheet.
public final class DialogDismissListener implements View.OnClickListener {
    public final int type;
    public final BottomSheetDialog dialog;

    public DialogDismissListener(int type, BottomSheetDialog dialog) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                LanzouFolderActivity.dismissDialog(dialog, view);
                return;
            // Other types make the click do nothing.
            default:
        }
    }
}
