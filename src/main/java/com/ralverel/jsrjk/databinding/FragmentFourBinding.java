/*
 * Binds the fragment_four layout, a ConstraintLayout holding seven MaterialCardViews and eight
 * AppCompatTextViews. inflate builds the tree unattached and hands it to bind. bind resolves all
 * fifteen children in a fixed order and only then builds the holder. If any child is absent, no
 * binding is created and a NullPointerException names the first missing id. The public fields are
 * final and simply expose the views that bind found.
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

import com.google.android.material.card.MaterialCardView;
import com.ralverel.jsrjk.R;

public final class FragmentFourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardOne;

  @NonNull
  public final MaterialCardView cardTwo;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final MaterialCardView five;

  @NonNull
  public final AppCompatTextView fiveText;

  @NonNull
  public final MaterialCardView four;

  @NonNull
  public final AppCompatTextView fourText;

  /**
   * This field is filled from R.id.icon_card, not from an id spelled iconCard, so renaming the
   * layout id means changing the lookup in bind.
   */
  @NonNull
  public final MaterialCardView iconCard;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final MaterialCardView one;

  @NonNull
  public final MaterialCardView six;

  @NonNull
  public final AppCompatTextView size;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final MaterialCardView three;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final MaterialCardView two;

  /**
   * The parameter order must match the argument order at the constructor call in bind. Many
   * parameters share a type, so swapping two of them still compiles and silently misassigns views.
   */
  private FragmentFourBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardOne,
      @NonNull MaterialCardView cardTwo, @NonNull AppCompatTextView content,
      @NonNull MaterialCardView five, @NonNull AppCompatTextView fiveText,
      @NonNull MaterialCardView four, @NonNull AppCompatTextView fourText,
      @NonNull MaterialCardView iconCard, @NonNull AppCompatTextView name,
      @NonNull MaterialCardView one, @NonNull MaterialCardView six, @NonNull AppCompatTextView size,
      @NonNull AppCompatTextView subtitle, @NonNull MaterialCardView three,
      @NonNull AppCompatTextView title, @NonNull MaterialCardView two) {
    this.rootView = rootView;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.content = content;
    this.five = five;
    this.fiveText = fiveText;
    this.four = four;
    this.fourText = fourText;
    this.iconCard = iconCard;
    this.name = name;
    this.one = one;
    this.six = six;
    this.size = size;
    this.subtitle = subtitle;
    this.three = three;
    this.title = title;
    this.two = two;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it even though attaching is done
    // separately. With attachToParent true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_four, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFourBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    // Lookups run in the order cardOne, cardTwo, content, five, fiveText, four, fourText,
    // icon_card, name, one, six, size, subtitle, three, title, two. id always holds the most
    // recent lookup, so the error names the earliest missing view in that sequence.
    missingId: {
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

      id = R.id.five;
      MaterialCardView five = ViewBindings.findChildViewById(rootView, id);
      if (five == null) {
        break missingId;
      }

      id = R.id.fiveText;
      AppCompatTextView fiveText = ViewBindings.findChildViewById(rootView, id);
      if (fiveText == null) {
        break missingId;
      }

      id = R.id.four;
      MaterialCardView four = ViewBindings.findChildViewById(rootView, id);
      if (four == null) {
        break missingId;
      }

      id = R.id.fourText;
      AppCompatTextView fourText = ViewBindings.findChildViewById(rootView, id);
      if (fourText == null) {
        break missingId;
      }

      id = R.id.icon_card;
      MaterialCardView iconCard = ViewBindings.findChildViewById(rootView, id);
      if (iconCard == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.one;
      MaterialCardView one = ViewBindings.findChildViewById(rootView, id);
      if (one == null) {
        break missingId;
      }

      id = R.id.six;
      MaterialCardView six = ViewBindings.findChildViewById(rootView, id);
      if (six == null) {
        break missingId;
      }

      id = R.id.size;
      AppCompatTextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.three;
      MaterialCardView three = ViewBindings.findChildViewById(rootView, id);
      if (three == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.two;
      MaterialCardView two = ViewBindings.findChildViewById(rootView, id);
      if (two == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all fifteen lookups succeed. A root of
      // another type therefore surfaces as a ClassCastException only when no child is missing.
      return new FragmentFourBinding((ConstraintLayout) rootView, cardOne, cardTwo, content, five,
          fiveText, four, fourText, iconCard, name, one, six, size, subtitle, three, title, two);
    }
    // The id is resolved to its full resource name, for example one ending in id/icon_card, so the
    // exception shows a readable name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(stringDecrypt("",
        122).concat(missingId));
  }

  // Maps character pairs through the alphabet to bytes, then undoes a chained XOR with the key.
  public static String stringDecrypt(String string, int decode) {
    try {
      // Two input characters make one byte. A 10-character string yields 5 bytes, and an
      // 11-character string also yields 5 because the last character is dropped.
      int dataLen = string.length() / 2;
      char[] tChars = string.toCharArray();
      byte[] bytes = new byte[dataLen];
      for (int i = 0; i < dataLen; i++) {
        bytes[i] = (byte) ("".indexOf(tChars[i * 2]) << 4 | "".indexOf(tChars[i * 2 + 1]));
      }
      // The key is 0x11 ^ decode. bind passes 122, giving 0x11 ^ 0x7a = 0x6b.
      byte pwd2 = (byte) (0x11 ^ decode);
      // The first byte uses the fixed value 0x6c instead of the key and has no previous byte. The
      // chaining loop therefore starts at index 1.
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
