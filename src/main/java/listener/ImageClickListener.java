/*
 * Opens the splash link from FirstActivity's config in whatever app handles it when type is 0.
 */
package listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralverel.jsrjk.FirstActivity;

// Splash image (case 0): opens the splash link from the config.
public final class ImageClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;

    public ImageClickListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (type == 0) {
            FirstActivity activity = (FirstActivity) owner;
            try {
                // The config value goes through String.valueOf before parsing, so any value type
                // is accepted.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(FirstActivity.config.get(FirstActivity.decryptString("")))));
                activity.startActivity(intent);
            } catch (Exception e) {
                // A failed start, such as no app able to open the link, is only logged, and the
                // splash carries on.
                e.printStackTrace();
            }
        }
    }
}
