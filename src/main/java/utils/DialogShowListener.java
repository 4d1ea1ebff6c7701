/*
 * Attach this as the dialog's show listener; the stored dialog, context and text feed the positive
 * button's action.
 */
package utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

// Wires the answer dialog's positive button: copies the shown text to the clipboard and closes the dialog.
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final Context context;
    public final String text;

    public DialogShowListener(AlertDialog dialog, Context context, String text) {
        this.dialog = dialog;
        this.context = context;
        this.text = text;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The buttons exist only once the dialog is shown, which is why a show listener is used. A
        // listener set straight on the button also skips the dialog's automatic dismiss, so the
        // lambda dismisses it itself.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            // Dismissal comes first, so the dialog is already closed if the clipboard service is
            // missing and the next call throws.
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
        });
    }
}
