/*
 * Each class keeps only the references its callback needs and forwards the event to the fragment,
 * its callback or the dialog; the int type argument of the constructors is never stored.
 */
package com.ralverel.jsrjk.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.FragmentMusicOneBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.HashMap;

import util.Utils;

// Listeners of MusicOneFragment's list and of its music player sheet.
public final class ClickListeners {

    public static final class LoadMoreListener implements OnLoadMoreListener {
        public final MusicOneFragment fragment;
        public final FragmentMusicOneBinding binding;

        public LoadMoreListener(int type, MusicOneFragment fragment, FragmentMusicOneBinding binding) {
            this.fragment = fragment;
            this.binding = binding;
        }

        @Override
        public final void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Delegates to MusicOneFragment's static onLoadMore, which gets the fragment and
            // binding explicitly because it is static.
            MusicOneFragment.onLoadMore(fragment, binding, refreshLayout);
        }
    }

    // A tapped song: shows the loading dialog (closed by playMusic's answer) and asks for its play info.
    public static final class ItemClickListener implements BaseAdapter.OnItemClickListener {
        /**
         * The outer fragment's context and playMusic are reached through this callback's outer
         * field.
         */
        public final MusicOneFragment$4 callback;

        public ItemClickListener(int type, MusicOneFragment$4 callback) {
            this.callback = callback;
        }

        @Override
        public final void onItemClick(View view, HashMap<String, Object> data, int position) {
            // The loading dialog is shown before the request so it covers the wait for the play
            // info.
            Utils.showLoading(callback.outer.context);
            callback.outer.playMusic(data);
        }
    }

    public static final class DismissClickListener implements View.OnClickListener {
        public final BottomSheetDialog dialog;

        public DismissClickListener(BottomSheetDialog dialog, int type) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            // In MusicListeners.play this close button dismisses the sheet, which runs its dismiss
            // listener and resets the player.
            dialog.dismiss();
        }
    }
}
