/*
 * Shows text values read from FirstActivity.config and wires seven clickable views to actions:
 * opening DownActivity, launching intents whose action and data come from config, sharing a config
 * value through a chooser, and a bottom sheet with two buttons. One button opens a group link and
 * the other copies a value to the clipboard. Every listener goes through a public static forwarder
 * into a private instance method. All config keys, intent actions and UI texts come from
 * stringDecrypt with key 40. onInitView has to run first, because it registers every listener.
 */
package com.ralverel.jsrjk.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralverel.jsrjk.DownActivity;
import com.ralverel.jsrjk.FirstActivity;
import com.ralverel.jsrjk.R;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.DialogTextBinding;
import com.ralverel.jsrjk.databinding.FragmentFourBinding;

import java.util.Objects;

import util.Utils;

public class FourFragment extends BaseFragment<FragmentFourBinding> {

    /**
     * Static forwarder used by the show listener registered in showGroupSheet.
     */
    public static void onDialogShow(FourFragment fragment, BottomSheetDialog dialog, DialogTextBinding binding, DialogInterface dialogInterface) {
        fragment.onDialogShow(dialog, binding, dialogInterface);
    }

    // Expands the bottom sheet and widens the handle line while it slides
    private void onDialogShow(BottomSheetDialog d, DialogTextBinding binding, DialogInterface dialogInterface) {
        // The Material bottom-sheet container only exists once the dialog is shown, so
        // requireNonNull fails fast if the lookup returns nothing.
        FrameLayout layout = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        Objects.requireNonNull(layout);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(layout);
        // Forcing STATE_EXPANDED makes the sheet open fully instead of stopping at its peek
        // height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded), so the
                // width is 40*(offset+1) dp. That gives 0 dp hidden, 40 dp collapsed and 80 dp
                // expanded; an offset of 0.5 gives 60 dp. The cast requires the line's parent to
                // be a ConstraintLayout.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.line.getLayoutParams();
                params.width = Utils.dpToPx(context, 40 * (slideOffset + 1));
                binding.line.setLayoutParams(params);
            }
        });
    }

    /**
     * Static forwarder called by the click listener on the three view.
     */
    public static void showGroupSheet(FourFragment fragment, View view) {
        fragment.showGroupSheet(view);
    }

    private void showGroupSheet(View view) {
        DialogTextBinding binding = DialogTextBinding.inflate(LayoutInflater.from(context));
        BottomSheetDialog d = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        d.setContentView(binding.getRoot());
        // The show listener runs after the window exists, which is what lets onDialogShow find the
        // bottom-sheet container.
        d.setOnShowListener(dialogInterface -> onDialogShow(this, d, binding, dialogInterface));
        d.show();
        d.getWindow().setWindowAnimations(R.style.BottomSheetDialogAnim);
        Utils.setCorners(context, binding.getRoot(), 36, 36, 0, 0);
        binding.title.setText(stringDecrypt("", 40));
        // The subtitle joins a decoded prefix, a config value, a decoded separator and a second
        // config value. A null lookup shows up as the text "null".
        binding.subTitle.setText(stringDecrypt("", 40) + FirstActivity.config.get(stringDecrypt("", 40)) + stringDecrypt("", 40) + FirstActivity.config.get(stringDecrypt("", 40)));
        binding.button1.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.hui)));
        binding.button1.setText(stringDecrypt("", 40));
        binding.button1.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.hong)));
        // The first button dismisses the sheet and opens the group link.
        binding.button1.setOnClickListener(view1 -> openGroupLink(this, d, view1));
        binding.button2.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.hui)));
        binding.button2.setText(stringDecrypt("", 40));
        // Dismissing first keeps the sheet from lingering behind the toast.
        binding.button2.setOnClickListener(view1 -> {
            d.dismiss();
            // The service name is decoded at runtime, and the cast requires that name to return a
            // ClipboardManager.
            ClipboardManager cm = (ClipboardManager) context.getSystemService(stringDecrypt("", 40));
            // String.valueOf turns a missing config value into "null" rather than throwing.
            cm.setPrimaryClip(ClipData.newPlainText(stringDecrypt("", 40), String.valueOf(FirstActivity.config.get(stringDecrypt("", 40)))));
            Toast.makeText(context, stringDecrypt("", 40), Toast.LENGTH_SHORT).show();
        });
    }

    public static void openGroupLink(FourFragment fragment, BottomSheetDialog dialog, View view) {
        fragment.openGroupLink(dialog, view);
    }

    private void openGroupLink(BottomSheetDialog d, View view) {
        // The sheet is closed before the new activity starts, so it is not still showing on
        // return. The link URI is a decoded prefix, then a config value, then a decoded suffix.
        d.dismiss();
        startActivity(
                new Intent(stringDecrypt("", 40),
                        Uri.parse(stringDecrypt("", 40) + FirstActivity.config.get(stringDecrypt("", 40)) + stringDecrypt("", 40))
                )
        );
    }

    public static void onFourClick(FourFragment fragment, View view) {
        fragment.onFourClick(view);
    }

    private void onFourClick(View v) {
        // The action and data URI both come from config. The catch means a missing handler app or
        // a bad value only prints a stack trace instead of crashing the click.
        try {
            Intent intent = new Intent();
            intent.setAction(stringDecrypt("", 40));
            intent.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 40)))));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onSixClick(FourFragment fragment, View view) {
        fragment.onSixClick(view);
    }

    private void onSixClick(View v) {
        // Builds a share intent with a decoded action, extra key and MIME type. The chooser lets
        // the user pick a target each time.
        Intent sendIntent = new Intent();
        sendIntent.setAction(stringDecrypt("", 40));
        sendIntent.putExtra(stringDecrypt("", 40), String.valueOf(FirstActivity.config.get(stringDecrypt("", 40))));
        sendIntent.setType(stringDecrypt("", 40));
        startActivity(Intent.createChooser(sendIntent, stringDecrypt("", 40)));
    }

    public static void startDownActivity(FourFragment fragment, View view) {
        fragment.startDownActivity(view);
    }

    private void startDownActivity(View v) {
        // Explicit intent to DownActivity, with no extras.
        startActivity(new Intent(context, DownActivity.class));
    }

    public static void onTwoClick(FourFragment fragment, View view) {
        fragment.onTwoClick(view);
    }

    /**
     * Same pattern as onFourClick: a decoded action, a URI parsed from a config value, and a catch
     * that only prints.
     */
    private void onTwoClick(View view) {
        try {
            Intent i = new Intent();
            i.setAction(stringDecrypt("", 40));
            i.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 40)))));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is loaded lazily here; all content is set in onInitView.
     */
    @Override
    public void lazyLoad() {

    }

    public static void onIconCardClick(FourFragment fragment, View view) {
        fragment.onIconCardClick(view);
    }

    /**
     * Builds the same kind of share-chooser intent as onSixClick.
     */
    private void onIconCardClick(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(stringDecrypt("", 40));
        sendIntent.putExtra(stringDecrypt("", 40), String.valueOf(FirstActivity.config.get(stringDecrypt("", 40))));
        sendIntent.setType(stringDecrypt("", 40));
        startActivity(Intent.createChooser(sendIntent, stringDecrypt("", 40)));
    }

    public static void onFiveClick(FourFragment fragment, View view) {
        fragment.onFiveClick(view);
    }

    /**
     * Same guarded view-intent pattern as onFourClick and onTwoClick.
     */
    private void onFiveClick(View view) {
        try {
            Intent i = new Intent();
            i.setAction(stringDecrypt("", 40));
            i.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 40)))));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints a two-stop gradient running from top-left to bottom-right. Color.parseColor throws
     * IllegalArgumentException on an unparseable colour string.
     */
    private void setGradientDrawable(View view, String startColor, String endColor) {
        view.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)}));
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key
    public static String stringDecrypt(String str, int key) {
        // Each pair of characters becomes one byte, high nibble first, using the character's index
        // in a lookup string. An odd trailing character is dropped by the integer division.
        try {
            int length = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
            }
            // With key 40 the mask is 0x28 ^ 0x11 = 0x39. Each later byte is the previous decoded
            // byte XOR the raw byte XOR the mask, so bytes must be decoded in order. For example,
            // decoded 0x10 followed by raw 0x05 gives 0x10 ^ 0x05 ^ 0x39 = 0x2C.
            byte mask = (byte) (key ^ 0x11);
            byte prev = (byte) (bytes[0] ^ 0x2e);
            bytes[0] = prev;
            for (int index = 1; index < length; index++) {
                prev = (byte) (prev ^ bytes[index] ^ mask);
                bytes[index] = prev;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            // Any failure is printed and an empty string is returned, so callers always get a
            // String.
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentFourBinding binding, FragmentActivity activity) {
        // String.valueOf shows "null" for any key the config lacks.
        binding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 40))));
        binding.subtitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 40))));
        binding.name.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 40))));
        binding.content.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 40))));
        binding.size.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 40))));
        binding.fourText.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 40))));
        binding.fiveText.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 40))));
        // cardOne gets 12 on its first two corner arguments and 0 on the last two; cardTwo gets 24
        // on all four.
        Utils.setCorners(context, binding.cardOne, 12, 12, 0, 0);
        Utils.setCorners(context, binding.cardTwo, 24, 24, 24, 24);

        // Each lambda hands this fragment and the clicked view to a static forwarder.
        binding.six.setOnClickListener(v -> onSixClick(this, v));
        binding.one.setOnClickListener(v -> startDownActivity(this, v));
        binding.two.setOnClickListener(v -> onTwoClick(this, v));
        binding.three.setOnClickListener(v -> showGroupSheet(this, v));
        binding.four.setOnClickListener(v -> onFourClick(this, v));
        binding.five.setOnClickListener(v -> onFiveClick(this, v));
        binding.iconCard.setOnClickListener(v -> onIconCardClick(this, v));
    }

}
