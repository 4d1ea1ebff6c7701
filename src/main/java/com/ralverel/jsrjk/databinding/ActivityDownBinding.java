/*
 * Connects the activity_down layout to eight typed view fields. inflate always creates the tree
 * unattached, adds it to the parent only on request, then calls bind, which looks each child up by
 * id, two of them RecyclerViews, and either returns a fully populated instance or throws a
 * NullPointerException naming the first id it could not find. stringDecrypt builds the fixed part
 * of that message.
 */
package com.ralverel.jsrjk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralverel.jsrjk.R;

public final class ActivityDownBinding implements ViewBinding {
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
  public final RecyclerView rv;

  @NonNull
  public final MaterialCardView switchCard;

  @NonNull
  public final FrameLayout switchLayout;

  @NonNull
  public final RecyclerView switchRv;

  /**
   * Private so the only instances come from bind, which has found every argument before calling.
   */
  private ActivityDownBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView back,
      @NonNull MaterialCardView cardOne, @NonNull MaterialCardView cardTwo,
      @NonNull MaterialCardView iconCard, @NonNull RecyclerView rv,
      @NonNull MaterialCardView switchCard, @NonNull FrameLayout switchLayout,
      @NonNull RecyclerView switchRv) {
    this.rootView = rootView;
    this.back = back;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.iconCard = iconCard;
    this.rv = rv;
    this.switchCard = switchCard;
    this.switchLayout = switchLayout;
    this.switchRv = switchRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is passed only so the root gets matching layout params; false keeps the
    // returned view the layout root.
    View root = inflater.inflate(R.layout.activity_down, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws here, before any binding
      // happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownBinding bind(@NonNull View rootView) {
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

      // Checks follow field order, so a layout missing both icon_card and switchRv reports
      // icon_card.
      id = R.id.icon_card;
      MaterialCardView iconCard = ViewBindings.findChildViewById(rootView, id);
      if (iconCard == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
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

      return new ActivityDownBinding((ConstraintLayout) rootView, back, cardOne, cardTwo, iconCard,
          rv, switchCard, switchLayout, switchRv);
    }
    // Reached only through a break, never after the return, so id is always the one whose lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(stringDecrypt("",
        71).concat(missingId));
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
      // With decode 71 (0x47) the key is 0x11 ^ 0x47 = 0x56.
      byte pwd2 = (byte) (0x11 ^ decode);
      // The first byte has no predecessor, so it is unmasked with the fixed 0x6c alone.
      bytes[0] = (byte) (0x6c ^ bytes[0]);
      for (int i = 1; i < dataLen; i++) {
        // Each byte is unmasked with the already decoded byte before it plus the key, so the loop
        // must run forwards; e.g. previous 0x10, raw 0x20, key 0x56 gives 0x10 ^ 0x20 ^ 0x56 =
        // 0x66.
        bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ pwd2);
      }
      return new String(bytes, "");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Fallback after any caught exception, including an input too short for bytes[0].
    return "";
  }
}
