/*
 * View binding for activity_app_details. inflate loads the layout unattached and adds it to the
 * parent only when asked. bind looks up fourteen child views by id in a fixed order and creates
 * the binding only when every one exists. Otherwise it throws a NullPointerException whose message
 * is a decoded prefix followed by the resource name of the first missing view. Once a binding
 * exists, every public field refers to a view of the inflated layout.
 */
package com.ralverel.jsrjk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ralverel.jsrjk.R;

public final class ActivityAppDetailsBinding implements ViewBinding {
  /**
   * This is the inflated layout itself, returned by getRoot; bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final MaterialCardView bottom;

  @NonNull
  public final MaterialCardView cardOne;

  @NonNull
  public final MaterialCardView cardTwo;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final MaterialButton download;

  @NonNull
  public final AppCompatTextView hot;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView info;

  @NonNull
  public final AppCompatImageView infoImage;

  @NonNull
  public final AppCompatTextView name;

  /**
   * The RecyclerView is found like the other views; giving it an adapter and layout manager is
   * left to the activity.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final AppCompatTextView size;

  /**
   * The WebView is required as well, so a layout variant without one makes bind throw.
   */
  @NonNull
  public final WebView webview;

  private ActivityAppDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull MaterialCardView bottom,
      @NonNull MaterialCardView cardOne, @NonNull MaterialCardView cardTwo,
      @NonNull AppCompatTextView content, @NonNull MaterialButton download,
      @NonNull AppCompatTextView hot, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView info, @NonNull AppCompatImageView infoImage,
      @NonNull AppCompatTextView name, @NonNull RecyclerView rv, @NonNull AppCompatTextView size,
      @NonNull WebView webview) {
    // The constructor is private, so only bind creates instances, and only after every view has
    // been found; none of these fields is ever null.
    this.rootView = rootView;
    this.back = back;
    this.bottom = bottom;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.content = content;
    this.download = download;
    this.hot = hot;
    this.image = image;
    this.info = info;
    this.infoImage = infoImage;
    this.name = name;
    this.rv = rv;
    this.size = size;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut with no parent; since attach is false, the null parent is never used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so that bind sees the bare root; addView with
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_app_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    missingId: {
      // The checks run in this fixed order, which decides which id is reported when several views
      // are missing.
      id = R.id.back;
      // findChildViewById searches inside rootView's children, so a view can sit at any depth
      // below the root.
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom;
      MaterialCardView bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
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

      id = R.id.download;
      MaterialButton download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.hot;
      AppCompatTextView hot = ViewBindings.findChildViewById(rootView, id);
      if (hot == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info;
      AppCompatTextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.infoImage;
      AppCompatImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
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

      id = R.id.size;
      AppCompatTextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other type throws
      // ClassCastException here instead of the NullPointerException below.
      return new ActivityAppDetailsBinding((ConstraintLayout) rootView, back, bottom, cardOne,
          cardTwo, content, download, hot, image, info, infoImage, name, rv, size, webview);
    }
    // id holds the last id assigned, which is the one that failed. If only rv is missing, every
    // earlier check passed and R.id.rv is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(stringDecrypt("",
        43).concat(missingId));
  }

  // Maps character pairs through the alphabet to bytes, then undoes a chained XOR with the key.
  public static String stringDecrypt(String string, int decode) {
    // Each pair of characters becomes one byte; an odd trailing character is ignored.
    try {
      int dataLen = string.length() / 2;
      char[] tChars = string.toCharArray();
      byte[] bytes = new byte[dataLen];
      for (int i = 0; i < dataLen; i++) {
        bytes[i] = (byte) ("".indexOf(tChars[i * 2]) << 4 | "".indexOf(tChars[i * 2 + 1]));
      }
      // The mask is 0x6e ^ decode, so decode 43 gives 0x6e ^ 0x2b = 0x45. The first byte is XORed
      // with 0x6c, and each later byte with the decoded byte before it and the mask.
      byte pwd2 = (byte) (0x6e ^ decode);
      bytes[0] = (byte) (0x6c ^ bytes[0]);
      for (int i = 1; i < dataLen; i++) {
        bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ pwd2);
      }
      return new String(bytes, "");
    } catch (Exception e) {
      // Any exception is printed and an empty string is returned, so the error message keeps only
      // the resource name.
      e.printStackTrace();
    }
    return "";
  }
}
