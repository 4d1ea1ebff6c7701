package action;

import android.view.View;

import com.ralverel.jsrjk.AtlasActivity$3;

// The picture set's download button after the POST answer: the same as DownSwitchLayoutClickListener.
public final class ClickListener implements View.OnClickListener {
    public final AtlasActivity$3 owner;

    public ClickListener(int type, AtlasActivity$3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        DownSwitchLayoutClickListener.downloadAll(owner.activity);
    }
}
