/*
 * Binds the activity_lanzou layout, a back image, two cards, a TabLayout and a ViewPager2, to
 * final fields. inflate builds the tree detached, attaches it when asked and passes the root to
 * bind, which checks the five ids in order and throws a NullPointerException with the first
 * missing resource name; the tabs and pager are only looked up here, not linked to each other.
 */
package com.ralverel.jsrjk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.ralverel.jsrjk.R;

public final class ActivityLanzouBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final MaterialCardView cardOne;

  @NonNull
  public final MaterialCardView cardTwo;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Called only from bind once all five views are non-null.
   */
  private ActivityLanzouBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull MaterialCardView cardOne,
      @NonNull MaterialCardView cardTwo, @NonNull TabLayout tabs, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.back = back;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanzouBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanzouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachToRoot is false; a non-null parent only lends its
    // layout params.
    View root = inflater.inflate(R.layout.activity_lanzou, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanzouBinding bind(@NonNull View rootView) {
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

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast runs only after the lookups, so a root that is not a ConstraintLayout still fails
      // on a missing child first and only otherwise throws ClassCastException here.
      return new ActivityLanzouBinding((ConstraintLayout) rootView, back, cardOne, cardTwo, tabs,
          viewpager);
    }
    // For a missing viewpager, id equals R.id.viewpager here, since every earlier check passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(stringDecrypt("",
        47).concat(missingId));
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
      // decode 47 (0x2f) from bind gives key 0x6e ^ 0x2f = 0x41.
      byte pwd2 = (byte) (0x6e ^ decode);
      bytes[0] = (byte) (0x6c ^ bytes[0]);
      for (int i = 1; i < dataLen; i++) {
        // Uses the decoded predecessor, not the raw one, so bytes must be processed left to right.
        bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ pwd2);
      }
      return new String(bytes, "");
    } catch (Exception e) {
      // Any failure is printed, not rethrown, and control falls to the return after the try.
      e.printStackTrace();
    }
    return "";
  }
}
