/*
 * Forwards the click to DownloadAllClickListener.downloadAll with the activity held by the
 * AtlasActivity$3 callback, so both download buttons share one queuing routine.
 */
package action;

import android.view.View;

import com.ralverel.jsrjk.AtlasActivity$3;

// The picture set's download button after the POST answer: the same as DownloadAllClickListener.
public final class PostDownloadAllClickListener implements View.OnClickListener {
    public final AtlasActivity$3 owner;

    public PostDownloadAllClickListener(int type, AtlasActivity$3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        DownloadAllClickListener.downloadAll(owner.activity);
    }
}
