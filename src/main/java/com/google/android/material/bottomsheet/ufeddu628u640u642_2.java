package com.google.android.material.bottomsheet;

import android.view.View;

import androidx.annotation.NonNull;

import com.ralverel.jsrjk.LanzouFolderActivity;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.fragment.MusicListeners;
import com.ralverel.jsrjk.fragment.MusicTwoFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.HashMap;

// Merged lambda (R8 placed it in this package): the load-more listener of LanzouFolderActivity;
// the song click of MusicTwoFragment's list.
public final class ufeddu628u640u642_2 implements OnLoadMoreListener, BaseAdapter.OnItemClickListener {
    public final Object owner;

    public ufeddu628u640u642_2(LanzouFolderActivity owner) {
        this.owner = owner;
    }

    public ufeddu628u640u642_2(MusicTwoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LanzouFolderActivity.loadNextPage((LanzouFolderActivity) owner, refreshLayout);
    }

    @Override
    public final void onItemClick(View view, HashMap<String, Object> data, int position) {
        MusicListeners.play((MusicTwoFragment) owner, data);
    }
}
