/*
 * The player pieces share the fragment's MediaPlayer, handler, runnable, seekBar and tracking
 * flag. The prepared listener sets the slider range, starts playback and posts the runnable. The
 * slider touch listener clears tracking while it is dragged and seeks on release. The dismiss
 * listener removes the runnable and resets the player. play wires the same sequence inline for
 * MusicTwoFragment.
 */
package com.ralverel.jsrjk.fragment;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.ralverel.jsrjk.R;
import com.ralverel.jsrjk.adapter.MusicTwoAdapter;
import com.ralverel.jsrjk.databinding.DialogMusicPlayBinding;
import com.ralverel.jsrjk.databinding.FragmentMusicOneBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.HashMap;

import util.Utils;

// Listeners of MusicOneFragment's list and of its music player sheet; MusicTwoFragment's player sheet.
public final class MusicListeners {

    public static final class RefreshListener implements OnRefreshListener {
        public final MusicOneFragment fragment;
        public final FragmentMusicOneBinding binding;

        /**
         * type is accepted but not stored.
         */
        public RefreshListener(MusicOneFragment fragment, FragmentMusicOneBinding binding, int type) {
            this.fragment = fragment;
            this.binding = binding;
        }

        @Override
        public final void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // The RefreshLayout is cast to SmartRefreshLayout for the fragment's static onRefresh.
            MusicOneFragment.onRefresh(fragment, binding, (SmartRefreshLayout) refreshLayout);
        }
    }

    // Expands the player sheet and lets the slider seek: no position updates while it is dragged.
    public static final class ShowListener implements DialogInterface.OnShowListener {
        public final MusicOneFragment fragment;
        public final BottomSheetDialog dialog;
        public final DialogMusicPlayBinding binding;

        public ShowListener(MusicOneFragment fragment, BottomSheetDialog dialog, DialogMusicPlayBinding binding) {
            this.fragment = fragment;
            this.dialog = dialog;
            this.binding = binding;
        }

        @Override
        public final void onShow(DialogInterface dialogInterface) {
            // Expanded at show time so the sheet opens fully instead of at its peek height.
            expand(dialog);
            // The slider's values are milliseconds, because its range comes from getDuration, and
            // the label formats them as time.
            binding.seekbar.setLabelFormatter(value -> fragment.formatTime((int) value));
            binding.seekbar.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
                @Override
                public void onStartTrackingTouch(@NonNull Slider slider) {
                    fragment.tracking = false;
                }

                @Override
                public void onStopTrackingTouch(@NonNull Slider slider) {
                    // Seeking only on release gives one seek per drag instead of one per movement.
                    fragment.mediaPlayer.seekTo((int) slider.getValue());
                    fragment.tracking = true;
                }
            });
        }

        public static void expand(BottomSheetDialog dialog) {
            // design_bottom_sheet is the Material dialog's sheet container; if it is not found,
            // the state is left unchanged.
            FrameLayout layout = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (layout != null) {
                BottomSheetBehavior.from(layout).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    // Stops the music when the sheet closes.
    public static final class DismissListener implements DialogInterface.OnDismissListener {
        public final MusicOneFragment fragment;

        public DismissListener(MusicOneFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onDismiss(DialogInterface dialogInterface) {
            // The runnable is removed before reset, so no queued update reads the player after it
            // has been reset.
            fragment.handler.removeCallbacks(fragment.runnable);
            fragment.mediaPlayer.reset();
        }
    }

    // Starts the prepared music and moves the slider with it.
    public static final class PreparedListener implements MediaPlayer.OnPreparedListener {
        public final MusicOneFragment fragment;

        public PreparedListener(MusicOneFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onPrepared(MediaPlayer mediaPlayer) {
            // The range is set before start and before the runnable is posted, so the slider's
            // values stay within 0 to the duration.
            fragment.seekBar.setValueFrom(0);
            fragment.seekBar.setValueTo(mediaPlayer.getDuration());
            mediaPlayer.start();
            fragment.handler.post(fragment.runnable);
        }
    }

    public static final class CompletionListener implements MediaPlayer.OnCompletionListener {
        public final BottomSheetDialog dialog;

        public CompletionListener(BottomSheetDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onCompletion(MediaPlayer mediaPlayer) {
            // Dismissing the sheet at the end of playback runs the dialog's dismiss listener,
            // which resets the player.
            dialog.dismiss();
        }
    }

    // MusicTwoFragment's tapped song: plays its URL in the player sheet, as MusicOneFragment.playMusic does with its play info.
    public static void play(MusicTwoFragment fragment, HashMap<String, Object> item) {
        DialogMusicPlayBinding binding = DialogMusicPlayBinding.inflate(LayoutInflater.from(fragment.context));
        BottomSheetDialog dialog = new BottomSheetDialog(fragment.context, R.style.BottomSheetDialogTheme);
        dialog.setContentView(binding.getRoot());
        // Only the expand step here; the slider setup happens below instead of in the show
        // listener.
        dialog.setOnShowListener(dialogInterface -> ShowListener.expand(dialog));
        dialog.setOnDismissListener(dialogInterface -> {
            fragment.handler.removeCallbacks(fragment.runnable);
            fragment.mediaPlayer.reset();
        });
        dialog.show();
        // The window exists once the dialog is shown, so the animation is set after show.
        dialog.getWindow().setWindowAnimations(R.style.BottomSheetDialogAnim);
        // Only the top two corners are rounded, by 36.
        Utils.setCorners(fragment.context, binding.getRoot(), 36, 36, 0, 0);
        binding.title.setText(String.valueOf(item.get(MusicTwoAdapter.stringDecrypt("", 87))));
        binding.subTitle.setText(String.valueOf(item.get(MusicTwoAdapter.stringDecrypt("", 87))));
        // Stored on the fragment so its runnable can move this sheet's slider.
        fragment.seekBar = binding.seekbar;
        binding.seekbar.setLabelFormatter(value -> fragment.formatTime((int) value));
        binding.seekbar.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull Slider slider) {
                fragment.tracking = false;
            }

            @Override
            public void onStopTrackingTouch(@NonNull Slider slider) {
                fragment.mediaPlayer.seekTo((int) slider.getValue());
                fragment.tracking = true;
            }
        });
        try {
            // MediaPlayer accepts a data source only in its idle state, so it is reset before a
            // new source is set.
            fragment.mediaPlayer.reset();
            fragment.mediaPlayer.setDataSource(String.valueOf(item.get(MusicTwoAdapter.stringDecrypt("", 87))));
            fragment.mediaPlayer.prepareAsync();
            // The same prepared handling as PreparedListener, but it targets this sheet's slider
            // directly.
            fragment.mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                binding.seekbar.setValueFrom(0);
                binding.seekbar.setValueTo(mediaPlayer.getDuration());
                mediaPlayer.start();
                fragment.handler.post(fragment.runnable);
            });
            fragment.mediaPlayer.setOnCompletionListener(new CompletionListener(dialog));
        } catch (IOException e) {
            // If the source cannot be set, the sheet stays open with no playback.
            e.printStackTrace();
        }
        // The close button dismisses the sheet, which triggers the reset above.
        binding.button1.setOnClickListener(new ClickListeners.DismissClickListener(dialog, 1));
    }
}
