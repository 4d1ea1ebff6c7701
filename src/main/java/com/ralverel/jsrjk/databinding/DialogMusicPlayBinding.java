/*
 * Binds the music-playback dialog layout, a ConstraintLayout root, to a button, a Slider and title
 * and subtitle texts. inflate creates the root without attaching it, adds it to the parent on
 * request, and then calls bind. bind resolves button1, seekbar, subTitle and title in that order.
 * It returns the binding when all are found, or throws NullPointerException naming the first
 * missing id after a stringDecrypt prefix.
 */
package com.ralverel.jsrjk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.ralverel.jsrjk.R;

public final class DialogMusicPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton button1;

  /**
   * Despite its name, this field is a Material Slider.
   */
  @NonNull
  public final Slider seekbar;

  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final AppCompatTextView title;

  private DialogMusicPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton button1, @NonNull Slider seekbar, @NonNull AppCompatTextView subTitle,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.button1 = button1;
    this.seekbar = seekbar;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMusicPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMusicPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_music_play, parent, false);
    if (attachToParent) {
      // Adding after inflating keeps root the dialog's own root view; a null parent here throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMusicPlayBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    // The first failed lookup in this order determines the id that is reported.
    missingId: {
      id = R.id.button1;
      MaterialButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.seekbar;
      Slider seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.subTitle;
      AppCompatTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise ClassCastException is thrown here.
      return new DialogMusicPlayBinding((ConstraintLayout) rootView, button1, seekbar, subTitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Key 17 gives pwd2 = 0x6e ^ 0x11 = 0x7F.
    throw new NullPointerException(stringDecrypt("",
        17).concat(missingId));
  }

  // Maps character pairs through the alphabet to bytes, then undoes a chained XOR with the key.
  public static String stringDecrypt(String string, int decode) {
    try {
      int dataLen = string.length() / 2;
      char[] tChars = string.toCharArray();
      byte[] bytes = new byte[dataLen];
      for (int i = 0; i < dataLen; i++) {
        bytes[i] = (byte) ("".indexOf(tChars[i * 2]) << 4 | "".indexOf(tChars[i * 2 + 1]));
      }
      byte pwd2 = (byte) (0x6e ^ decode);
      // The first byte is keyed by 0x6c alone, since no earlier byte exists to chain from.
      bytes[0] = (byte) (0x6c ^ bytes[0]);
      for (int i = 1; i < dataLen; i++) {
        // Each result feeds the next iteration, so the loop must run forward from index 1.
        bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ pwd2);
      }
      return new String(bytes, "");
    } catch (Exception e) {
      // Any exception is printed and swallowed, and control reaches the fallback return after the
      // try.
      e.printStackTrace();
    }
    return "";
  }
}
