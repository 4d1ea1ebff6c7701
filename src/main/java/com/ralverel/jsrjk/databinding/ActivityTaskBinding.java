package com.ralverel.jsrjk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ralverel.jsrjk.R;

/**
 * Binds the task screen layout, rooted in a ConstraintLayout, to ten typed views: back and img
 * images, button and button1, two cards, content and name text views, a RecyclerView and an edit
 * text. inflate creates the root without attaching it, adds it to the parent only on request, and
 * calls bind. bind looks up all ten ids in order and constructs the binding only when every one is
 * present. Otherwise it throws NullPointerException carrying the first absent id's resource name
 * after stringDecrypt's prefix.
 */
public final class ActivityTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialButton button1;

  @NonNull
  public final MaterialCardView cardOne;

  @NonNull
  public final MaterialCardView cardTwo;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final AppCompatEditText searchEdit;

  /**
   * Private, so bind is the only way to obtain an instance, and only after every view has been
   * checked non-null.
   */
  private ActivityTaskBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView back,
      @NonNull MaterialButton button, @NonNull MaterialButton button1,
      @NonNull MaterialCardView cardOne, @NonNull MaterialCardView cardTwo,
      @NonNull AppCompatTextView content, @NonNull AppCompatImageView img,
      @NonNull AppCompatTextView name, @NonNull RecyclerView rv,
      @NonNull AppCompatEditText searchEdit) {
    this.rootView = rootView;
    this.back = back;
    this.button = button;
    this.button1 = button1;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.content = content;
    this.img = img;
    this.name = name;
    this.rv = rv;
    this.searchEdit = searchEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is left free for the caller to
    // add elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply layout params; passing false keeps inflate returning the root
    // instead of the parent.
    View root = inflater.inflate(R.layout.activity_task, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    // Ten lookups run in sequence; breaking out leaves id holding the first one that failed, which
    // the message then names.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button1;
      MaterialButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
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

      id = R.id.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.img;
      // findChildViewById does not match rootView itself, so an id placed on the root is reported
      // as missing.
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      AppCompatEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityTaskBinding((ConstraintLayout) rootView, back, button, button1, cardOne,
          cardTwo, content, img, name, rv, searchEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Key 85 gives pwd2 = 0x11 ^ 0x55 = 0x44.
    throw new NullPointerException(stringDecrypt("",
        85).concat(missingId));
  }

  // Maps character pairs through the alphabet to bytes, then undoes a chained XOR with the key.
  public static String stringDecrypt(String string, int decode) {
    try {
      // Halving rounds down: five characters give two bytes and the fifth is unused.
      int dataLen = string.length() / 2;
      char[] tChars = string.toCharArray();
      byte[] bytes = new byte[dataLen];
      for (int i = 0; i < dataLen; i++) {
        bytes[i] = (byte) ("".indexOf(tChars[i * 2]) << 4 | "".indexOf(tChars[i * 2 + 1]));
      }
      // The 0x11 base here differs from the 0x6e used by some other bindings, so keys from one
      // class's stringDecrypt do not carry over to another's.
      byte pwd2 = (byte) (0x11 ^ decode);
      bytes[0] = (byte) (0x6c ^ bytes[0]);
      for (int i = 1; i < dataLen; i++) {
        // Each output byte depends on the decoded one before it, so bytes must be processed from
        // index 1 upward.
        bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ pwd2);
      }
      return new String(bytes, "");
    } catch (Exception e) {
      // Exceptions, such as the out-of-range bytes[0] on input under two characters, are printed
      // and swallowed, and the method then reaches its fallback return.
      e.printStackTrace();
    }
    return "";
  }
}
