/*
 * Binds the activity_browser layout to nine typed fields: inflate creates the tree detached,
 * optionally adds it to a parent, and passes its root to bind. bind resolves the children by id in
 * declaration order, stopping at the first absent one with a NullPointerException whose text is a
 * stringDecrypt prefix plus that child's resource name; otherwise every view goes to the private
 * constructor, so a returned binding has all fields set.
 */
package com.ralverel.jsrjk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralverel.jsrjk.R;

public final class ActivityBrowserBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; getRoot returns this same instance on every
   * call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final MaterialCardView cardOne;

  @NonNull
  public final MaterialCardView cardTwo;

  @NonNull
  public final MaterialCardView iconCard;

  @NonNull
  public final LinearLayout scroll;

  @NonNull
  public final MaterialCardView switchCard;

  @NonNull
  public final FrameLayout switchLayout;

  @NonNull
  public final RecyclerView switchRv;

  @NonNull
  public final AppCompatTextView title;

  private ActivityBrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull MaterialCardView cardOne,
      @NonNull MaterialCardView cardTwo, @NonNull MaterialCardView iconCard,
      @NonNull LinearLayout scroll, @NonNull MaterialCardView switchCard,
      @NonNull FrameLayout switchLayout, @NonNull RecyclerView switchRv,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.back = back;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.iconCard = iconCard;
    this.scroll = scroll;
    this.switchCard = switchCard;
    this.switchLayout = switchLayout;
    this.switchRv = switchRv;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout root itself; attaching is
    // done by hand just below, which keeps bind's argument the same in both cases.
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cardOne;
      MaterialCardView cardOne = ViewBindings.findChildViewById(rootView, id);
      if (cardOne == null) {
        break missingId;
      }

      id = R.id.cardTwo;
      MaterialCardView cardTwo = ViewBindings.findChildViewById(rootView, id);
      if (cardTwo == null) {
        break missingId;
      }

      id = R.id.icon_card;
      MaterialCardView iconCard = ViewBindings.findChildViewById(rootView, id);
      if (iconCard == null) {
        break missingId;
      }

      // scroll is declared as LinearLayout, so the view under this id must be a LinearLayout or a
      // subclass; the generic result is cast at this assignment and a mismatch throws
      // ClassCastException instead of reaching the break.
      id = R.id.scroll;
      LinearLayout scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.switchCard;
      MaterialCardView switchCard = ViewBindings.findChildViewById(rootView, id);
      if (switchCard == null) {
        break missingId;
      }

      id = R.id.switchLayout;
      FrameLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.switchRv;
      RecyclerView switchRv = ViewBindings.findChildViewById(rootView, id);
      if (switchRv == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All nine lookups passed; the constructor receives the views in the same order they were
      // checked.
      return new ActivityBrowserBinding((ConstraintLayout) rootView, back, cardOne, cardTwo,
          iconCard, scroll, switchCard, switchLayout, switchRv, title);
    }
    // id still holds the value set just before the failed check, e.g. a missing switchRv leaves id
    // at R.id.switchRv, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(stringDecrypt("",
        66).concat(missingId));
  }

  // Maps character pairs through the alphabet to bytes, then undoes a chained XOR with the key.
  public static String stringDecrypt(String string, int decode) {
    try {
      // Two input characters make one byte, so an odd-length input drops its last character; fewer
      // than two characters leave the array empty.
      int dataLen = string.length() / 2;
      char[] tChars = string.toCharArray();
      byte[] bytes = new byte[dataLen];
      for (int i = 0; i < dataLen; i++) {
        // Each pair gives a high and a low nibble from the characters' alphabet positions; a low
        // character absent from the alphabet gives -1, which turns every bit on and yields 0xFF.
        bytes[i] = (byte) ("".indexOf(tChars[i * 2]) << 4 | "".indexOf(tChars[i * 2 + 1]));
      }
      // Key for the chained XOR: with decode 66 (0x42) from bind it is 0x11 ^ 0x42 = 0x53.
      byte pwd2 = (byte) (0x11 ^ decode);
      bytes[0] = (byte) (0x6c ^ bytes[0]);
      for (int i = 1; i < dataLen; i++) {
        bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ pwd2);
      }
      return new String(bytes, "");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
}
