/*
 * Binds the fragment_one layout, a ConstraintLayout with a banner pager, three cards, a
 * RecyclerView, a search card and three text views. inflate builds the tree without attaching it
 * and passes it to bind. bind resolves the nine children in order and builds the holder only when
 * all are present. A missing child yields a NullPointerException naming the first absent id.
 */
package com.ralverel.jsrjk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralverel.jsrjk.R;
import com.zhpan.bannerview.BannerViewPager;

import bean.BannerItem;

public final class FragmentOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The element type BannerItem is fixed in the field type but erased at runtime. bind's lookup
   * cannot check it, so a mismatch would only appear when items are read.
   */
  @NonNull
  public final BannerViewPager<BannerItem> banner;

  @NonNull
  public final MaterialCardView cardOne;

  @NonNull
  public final MaterialCardView cardTwo;

  @NonNull
  public final MaterialCardView iconCard;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final MaterialCardView searchCard;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView title;

  /**
   * This constructor is private, so instances come only from bind, and every field is guaranteed
   * to be non-null as checked there.
   */
  private FragmentOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewPager<BannerItem> banner, @NonNull MaterialCardView cardOne,
      @NonNull MaterialCardView cardTwo, @NonNull MaterialCardView iconCard,
      @NonNull RecyclerView rv, @NonNull MaterialCardView searchCard,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView text,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.banner = banner;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.iconCard = iconCard;
    this.rv = rv;
    this.searchCard = searchCard;
    this.subtitle = subtitle;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOneBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.banner;
      // findChildViewById is generic, so the target type is inferred from this declaration. A view
      // of an incompatible class under R.id.banner fails with a ClassCastException at the
      // assignment, not with the missing-id exception.
      BannerViewPager<BannerItem> banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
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

      // The lookup uses R.id.icon_card while the field is iconCard. Changing the layout id
      // requires updating this line.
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

      id = R.id.searchCard;
      MaterialCardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups pass. A wrong root type is therefore detected
      // only when no child is missing.
      return new FragmentOneBinding((ConstraintLayout) rootView, banner, cardOne, cardTwo, iconCard,
          rv, searchCard, subtitle, text, title);
    }
    // The numeric id of the first missing child becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(stringDecrypt("",
        96).concat(missingId));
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
      // The key is 0x11 ^ decode. The 96 from bind gives 0x11 ^ 0x60 = 0x71.
      byte pwd2 = (byte) (0x11 ^ decode);
      bytes[0] = (byte) (0x6c ^ bytes[0]);
      for (int i = 1; i < dataLen; i++) {
        // Each result byte mixes in the previous decoded byte and the key. For example, previous
        // 0x41, raw 0x20, key 0x71 gives 0x41 ^ 0x20 ^ 0x71 = 0x10.
        bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ pwd2);
      }
      return new String(bytes, "");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
}
