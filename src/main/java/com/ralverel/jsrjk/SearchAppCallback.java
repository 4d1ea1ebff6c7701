/*
 * Handles a search response. It dismisses the shared loading dialog, parses the JSON into the
 * activity's map, and extracts one entry as a list of maps. It then shows that list in the
 * activity's RecyclerView with a slide transition. Failure only dismisses the dialog. A static
 * helper unchains a hex-pair, XOR-linked key.
 */
package com.ralverel.jsrjk;

import android.view.Gravity;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.ralverel.jsrjk.adapter.AppListAdapter;
import com.ralverel.jsrjk.base.BaseAdapter;


import com.google.gson.Gson;

import util.Utils;
import handlers.SearchAppItemClickListener;

public final class SearchAppCallback extends util.ResultCallback {
  public final SearchAppActivity$1 source;

  @Override
  public final void onSuccess(Object object) {
    String response = (String) object;
    Utils.loadingDialog.dismiss();
    SearchAppActivity$1 outer = this.source;
    outer.activity.map = new Gson()
        .fromJson(response, new ConfigMapTypeToken().getType());
    SearchAppActivity activity = outer.activity;
    // The entry is serialized back to JSON and parsed again, so a loosely typed Gson value becomes
    // a typed list of maps that replaces activity.listmap.
    activity.listmap = new Gson().fromJson(new Gson().toJson(activity.map.get(decryptString(""))),
        new AppListTypeToken().getType());
    // The transition starts before the adapter is swapped so the change in rv animates as a 400 ms
    // slide from the bottom.
    TransitionManager.beginDelayedTransition(activity.binding.rv,
        new Slide(Gravity.BOTTOM).setDuration(400L));
    BaseAdapter adapter = new AppListAdapter(activity.listmap);
    adapter.setOnItemClickListener(new SearchAppItemClickListener(this, outer.text));
    activity.binding.rv.setAdapter(adapter);

  }
                
  public SearchAppCallback(SearchAppActivity$1 outer) {
    super(1);
    this.source = outer;
  }
  public static String decryptString(String str) {
    try {
      int len = str.length() / 2;
      char[] charArray = str.toCharArray();
      byte[] bArr = new byte[len];
      for (int i = 0; i < bArr.length; i++) {
        bArr[i] = (byte) (("".indexOf(charArray[i * 2]) << 4) | "".indexOf(charArray[i * 2 + 1]));
      }
      byte key = (byte) 15;
      bArr[0] = (byte) (bArr[0] ^ 0x24);
      for (int i = 1; i < bArr.length; i++) {
        // Key 15 (0x0F): decoded 0x41 followed by raw 0x20 gives 0x20 ^ 0x41 ^ 0x0F = 0x6E.
        bArr[i] = (byte) (bArr[i] ^ bArr[i - 1] ^ key);
      }
      return new String(bArr, "");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  @Override
  public final void onFailure() {
    // Dismissing here too keeps the dialog from staying on screen after a failed request.
    Utils.loadingDialog.dismiss();
  }
}
