package androidx.constraintlayout.core.state;

import android.view.View;

import com.ralverel.jsrjk.base.BaseAdapter;

import java.util.HashMap;

// Item click of the WallTwoAdapter (WallFragment) list: ignored, like the other picture lists' item clicks.
public final class ufeafufeb5u62aufedd_2 implements BaseAdapter.OnItemClickListener {
    @Override
    public final void onItemClick(View view, HashMap<String, Object> data, int position) {
    }
}
