/*
 * Binds the search screen layout to nine typed views: an app bar, an edit text, two buttons, a
 * card, a plain view, a RecyclerView, tabs and a ViewPager2. Callers inflate, which creates the
 * root detached and passes it to bind, or call bind directly on an existing root. bind resolves
 * each id in declaration order. Only when all nine resolve does it build the binding; the first
 * missing one aborts with a NullPointerException. The message is stringDecrypt's output followed
 * by that id's resource name.
 */
package com.ralverel.jsrjk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.ralverel.jsrjk.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatEditText searchEdit;

  @NonNull
  public final MaterialButton searchText;

  @NonNull
  public final MaterialButton switchButton;

  @NonNull
  public final MaterialCardView switchCard;

  /**
   * Typed only as View, so callers need a cast to use anything beyond View methods.
   */
  @NonNull
  public final View switchLayout;

  @NonNull
  public final RecyclerView switchRv;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivitySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatEditText searchEdit,
      @NonNull MaterialButton searchText, @NonNull MaterialButton switchButton,
      @NonNull MaterialCardView switchCard, @NonNull View switchLayout,
      @NonNull RecyclerView switchRv, @NonNull TabLayout tabs, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.searchEdit = searchEdit;
    this.searchText = searchText;
    this.switchButton = switchButton;
    this.switchCard = switchCard;
    this.switchLayout = switchLayout;
    this.switchRv = switchRv;
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root keeps only the params its own
    // layout defines.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false so inflate returns the root itself; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    // Nine lookups run in order; the id left in id when the block is broken out of is the one
    // named in the exception.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      AppCompatEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.searchText;
      MaterialButton searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.switchButton;
      MaterialButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.switchCard;
      MaterialCardView switchCard = ViewBindings.findChildViewById(rootView, id);
      if (switchCard == null) {
        break missingId;
      }

      id = R.id.switchLayout;
      // Looking up a plain View cannot fail on type, only on absence.
      View switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.switchRv;
      RecyclerView switchRv = ViewBindings.findChildViewById(rootView, id);
      if (switchRv == null) {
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

      // bind requires the passed root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySearchBinding((ConstraintLayout) rootView, appBarLayout, searchEdit,
          searchText, switchButton, switchCard, switchLayout, switchRv, tabs, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Key 5 gives pwd2 = 0x6e ^ 0x05 = 0x6B.
    throw new NullPointerException(stringDecrypt("",
        5).concat(missingId));
  }

  // Maps character pairs through the alphabet to bytes, then undoes a chained XOR with the key.
  public static String stringDecrypt(String string, int decode) {
    try {
      int dataLen = string.length() / 2;
      char[] tChars = string.toCharArray();
      byte[] bytes = new byte[dataLen];
      // The first character's alphabet index becomes the high nibble and the second's the low one;
      // indices 4 and 1 make 0x41.
      for (int i = 0; i < dataLen; i++) {
        bytes[i] = (byte) ("".indexOf(tChars[i * 2]) << 4 | "".indexOf(tChars[i * 2 + 1]));
      }
      byte pwd2 = (byte) (0x6e ^ decode);
      // The first byte is unmasked with 0x6c alone, since it has no earlier byte to chain from.
      bytes[0] = (byte) (0x6c ^ bytes[0]);
      for (int i = 1; i < dataLen; i++) {
        // Uses the decoded previous byte, so each output depends on every byte before it;
        // reordering or parallelising the loop breaks the result.
        bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ pwd2);
      }
      return new String(bytes, "");
    } catch (Exception e) {
      // Exceptions are only printed; the method then returns its fallback value instead of
      // propagating.
      e.printStackTrace();
    }
    return "";
  }
}
