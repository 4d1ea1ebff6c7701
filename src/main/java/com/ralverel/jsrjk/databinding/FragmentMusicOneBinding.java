/*
 * Binds the fragment_music_one layout: a SmartRefreshLayout root around a RecyclerView. inflate
 * creates the tree unattached and passes it to bind. bind treats the root as srl and looks up rv
 * by id. If rv is missing, bind throws a NullPointerException naming that id, with the message
 * prefix from stringDecrypt.
 */
package com.ralverel.jsrjk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralverel.jsrjk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMusicOneBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SmartRefreshLayout srl;

  private FragmentMusicOneBinding(@NonNull SmartRefreshLayout rootView, @NonNull RecyclerView rv,
      @NonNull SmartRefreshLayout srl) {
    this.rootView = rootView;
    this.rv = rv;
    this.srl = srl;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_music_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicOneBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one missing.
    int id;
    missingId: {
      // Here the cast comes before any lookup. A root that is not a SmartRefreshLayout therefore
      // fails with a ClassCastException even when rv is also missing.
      SmartRefreshLayout srl = (SmartRefreshLayout) rootView;

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new FragmentMusicOneBinding((SmartRefreshLayout) rootView, rv, srl);
    }
    // This is reached only through break, with id still set to R.id.rv, because that is the only
    // lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(stringDecrypt("",
        7).concat(missingId));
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
      // The key is 0x6e ^ decode. The 7 passed by bind gives 0x69.
      byte pwd2 = (byte) (0x6e ^ decode);
      bytes[0] = (byte) (0x6c ^ bytes[0]);
      // Because it reads bytes[i - 1] after that byte was rewritten, this loop inverts a chain
      // where each encoded byte depended on the previous plain byte.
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
