/*
 * Binds the main screen layout, whose root is a LinearLayout, to typed references for its bottom
 * navigation bar, card and ViewPager2. Both inflate overloads end in bind. bind looks up every
 * child by id and builds the binding only when all of them are found. Otherwise it throws with the
 * resource name of the first missing id, prefixed by text from stringDecrypt.
 */
package com.ralverel.jsrjk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.ralverel.jsrjk.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bubbleTabBar;

  @NonNull
  public final MaterialCardView navigation;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bubbleTabBar, @NonNull MaterialCardView navigation,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.bubbleTabBar = bubbleTabBar;
    this.navigation = navigation;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false still lets a non-null parent supply layout params, and makes inflate
    // return the new root rather than the parent; the root is added by hand below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.bubbleTabBar;
      // findChildViewById searches below rootView, not rootView itself; if the view found has
      // another class, the typed assignment throws ClassCastException.
      BottomNavigationView bubbleTabBar = ViewBindings.findChildViewById(rootView, id);
      if (bubbleTabBar == null) {
        break missingId;
      }

      id = R.id.navigation;
      MaterialCardView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, bubbleTabBar, navigation, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With key 14, stringDecrypt computes pwd2 = 0x11 ^ 0x0E = 0x1F.
    throw new NullPointerException(stringDecrypt("",
        14).concat(missingId));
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
      // pwd2 keys every byte after the first; byte 0 uses the fixed 0x6c instead.
      byte pwd2 = (byte) (0x11 ^ decode);
      bytes[0] = (byte) (0x6c ^ bytes[0]);
      for (int i = 1; i < dataLen; i++) {
        // Each byte is XORed with the already decoded byte before it, so the loop must run
        // forward; for example, previous 0x41, stored 0x20 and pwd2 0x1F give 0x7E.
        bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ pwd2);
      }
      return new String(bytes, "");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
}
