/*
 * Binds a card layout that has two text views, singer and song, to typed fields. The inflate
 * overloads inflate the layout and hand it to bind; bind can also be called directly on an
 * inflated view. Both children must exist before the private constructor runs. Otherwise bind
 * throws with the missing id's resource name after a prefix from stringDecrypt.
 */
package com.ralverel.jsrjk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ItemMusicOneBinding implements ViewBinding {
  /**
   * bind casts the view it receives to this type, so the root must be a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same view as rootView, because bind uses the cast root for both fields.
   */
  @NonNull
  public final MaterialCardView cardview;

  @NonNull
  public final AppCompatTextView singer;

  @NonNull
  public final AppCompatTextView song;

  private ItemMusicOneBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardview, @NonNull AppCompatTextView singer,
      @NonNull AppCompatTextView song) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.singer = singer;
    this.song = song;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater only applies parent-based layout params. The
    // manual addView then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(2131427413, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicOneBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    missingId: {
      // The cast happens first, so a root of the wrong type throws ClassCastException before any
      // lookup.
      MaterialCardView cardview = (MaterialCardView) rootView;

      id = 2131231176;
      AppCompatTextView singer = ViewBindings.findChildViewById(rootView, id);
      if (singer == null) {
        break missingId;
      }

      id = 2131231188;
      AppCompatTextView song = ViewBindings.findChildViewById(rootView, id);
      if (song == null) {
        break missingId;
      }

      // Reached only when singer and song are both found.
      return new ItemMusicOneBinding((MaterialCardView) rootView, cardview, singer, song);
    }
    // id holds whichever of the two lookups returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(stringDecrypt("",
        95).concat(missingId));
  }

  // Maps character pairs through the alphabet to bytes, then undoes a chained XOR with the key.
  public static String stringDecrypt(String string, int decode) {
    try {
      // A pair of characters forms one byte. An input under two characters leaves an empty array,
      // and bytes[0] then throws into the catch.
      int dataLen = string.length() / 2;
      char[] tChars = string.toCharArray();
      byte[] bytes = new byte[dataLen];
      for (int i = 0; i < dataLen; i++) {
        bytes[i] = (byte) ("".indexOf(tChars[i * 2]) << 4 | "".indexOf(tChars[i * 2 + 1]));
      }
      // With decode 95 the key is 0x44 ^ 0x5F = 0x1B.
      byte pwd2 = (byte) (0x44 ^ decode);
      bytes[0] = (byte) (0x1f ^ bytes[0]);
      for (int i = 1; i < dataLen; i++) {
        // Uses the decoded previous byte, so this loop must run from low to high indices.
        bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ pwd2);
      }
      return new String(bytes, "");
    } catch (Exception e) {
      // The exception is printed and dropped, and control reaches the fallback return.
      e.printStackTrace();
    }
    return "";
  }
}
