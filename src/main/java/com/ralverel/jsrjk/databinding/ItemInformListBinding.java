/*
 * Binds one card layout to typed fields for its root, a date text, an icon card, an image and a
 * name text. inflate inflates the layout and calls bind, and bind can also take an existing view.
 * bind looks up the four children in order and builds the instance only when all are present. On
 * the first missing child it throws a NullPointerException with that id's resource name after a
 * prefix from stringDecrypt.
 */
package com.ralverel.jsrjk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ItemInformListBinding implements ViewBinding {
  /**
   * bind casts the view it receives to this type, so the layout root must be a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the same view as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final MaterialCardView cardview;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final MaterialCardView iconCard;

  @NonNull
  public final AppCompatImageView imageview1;

  @NonNull
  public final AppCompatTextView name;

  private ItemInformListBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardview, @NonNull AppCompatTextView date,
      @NonNull MaterialCardView iconCard, @NonNull AppCompatImageView imageview1,
      @NonNull AppCompatTextView name) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.date = date;
    this.iconCard = iconCard;
    this.imageview1 = imageview1;
    this.name = name;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInformListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInformListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attach is always false here, and the view is
    // added by hand afterwards. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(2131427412, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInformListBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    missingId: {
      // A root of any other type throws ClassCastException before any child is looked up.
      MaterialCardView cardview = (MaterialCardView) rootView;

      id = 2131230883;
      // Each lookup overwrites id before searching, so when a result is null and the block breaks,
      // id still holds the failing id.
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = 2131230972;
      MaterialCardView iconCard = ViewBindings.findChildViewById(rootView, id);
      if (iconCard == null) {
        break missingId;
      }

      id = 2131230979;
      AppCompatImageView imageview1 = ViewBindings.findChildViewById(rootView, id);
      if (imageview1 == null) {
        break missingId;
      }

      id = 2131231075;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemInformListBinding((MaterialCardView) rootView, cardview, date, iconCard,
          imageview1, name);
    }
    // Only a break reaches this point, so the message names the first absent child in the order
    // date, iconCard, imageview1, name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(stringDecrypt("",
        97).concat(missingId));
  }

  // Maps character pairs through the alphabet to bytes, then undoes a chained XOR with the key.
  public static String stringDecrypt(String string, int decode) {
    try {
      // Each output byte takes two input characters, so an odd last character is dropped. With
      // fewer than two characters the array is empty, bytes[0] throws, and the catch handles it.
      int dataLen = string.length() / 2;
      char[] tChars = string.toCharArray();
      byte[] bytes = new byte[dataLen];
      for (int i = 0; i < dataLen; i++) {
        // High nibble from the first character's alphabet position, low from the second's:
        // positions 5 and 12 give 0x5C.
        bytes[i] = (byte) ("".indexOf(tChars[i * 2]) << 4 | "".indexOf(tChars[i * 2 + 1]));
      }
      // For decode 97 from bind, the key is 0x69 ^ 0x61 = 0x08.
      byte pwd2 = (byte) (0x69 ^ decode);
      bytes[0] = (byte) (0x59 ^ bytes[0]);
      for (int i = 1; i < dataLen; i++) {
        // Each step needs the already decoded bytes[i - 1], so the bytes must be processed in
        // ascending order.
        bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ pwd2);
      }
      return new String(bytes, "");
    } catch (Exception e) {
      // Errors such as a bad charset name are printed rather than thrown; execution continues to
      // the fallback return.
      e.printStackTrace();
    }
    return "";
  }
}
