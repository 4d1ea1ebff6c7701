package androidx.appcompat.widget;

import android.view.View;

import com.ralverel.jsrjk.base.BaseAdapter;

import java.util.HashMap;

// Item click of the StickerAdapter (StickerFragment) list: ignored, like the other picture lists' item clicks.
public final class ufecdu63au62cufea1_2 implements BaseAdapter.OnItemClickListener {
    @Override
    public final void onItemClick(View view, HashMap<String, Object> data, int position) {
    }
}
