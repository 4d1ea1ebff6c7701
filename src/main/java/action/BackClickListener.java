/*
 * Dispatches each click by the type fixed at construction; only type 1 acts, passing the owner and
 * the clicked view to LanzouActivity.onBackClick.
 */
package action;

import android.view.View;

import com.ralverel.jsrjk.LanzouActivity;

// Merged click lambda: case 1 is the back button of LanzouActivity.
public final class BackClickListener implements View.OnClickListener {
    public final int type;
    public final LanzouActivity owner;

    public BackClickListener(int type, LanzouActivity owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 1:
                LanzouActivity.onBackClick(owner, view);
                return;
            // Every other type falls through, so the click is ignored.
            default:
        }
    }
}
