/*
 * Handles the reply to the app-list request for the fragment held by parent. On success it parses
 * the body into nested maps, appends the extracted list to the fragment's listmap and ends the
 * refresh. It then rebuilds the recycler view's adapter with a slide-in transition. onFailure only
 * stops the refresh indicator and leaves the adapter as it was.
 */
package com.ralverel.jsrjk.fragment;

import android.view.Gravity;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.ralverel.jsrjk.adapter.AppListAdapter;

import util.ResultCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import listener.RefreshOrOpenListener;

public final class AppListRefreshCallback extends ResultCallback {
    @Override
    public void onSuccess(Object body) {
        final AppListRefreshCallback instance = AppListRefreshCallback.this;
        AppListFragment$2 o = instance.parent;
        try {
            AppListFragment fragment = o.fragment;
                // The body is cast to String and parsed as a generic map; the next line
                // re-serializes one entry with toJson so Gson can parse that untyped value again
                // as a typed list of maps.
                fragment.map = new Gson().fromJson((String) body, new MapTypeToken().getType());
                fragment.list = new Gson().fromJson(new Gson().toJson(fragment.map.get(instance.decryptString(""))), new ListTypeToken().getType());
                // Appends rather than replaces, so earlier entries stay; a missing key makes list
                // null and addAll throws the NullPointerException caught below.
                fragment.listmap.addAll(fragment.list);
                o.binding.srl.finishRefresh(true);
        } catch (JsonParseException | NullPointerException e) {
            e.printStackTrace();
            o.binding.srl.finishRefresh(false);
        }
        // Runs after both the success and the parse-failure path, so the adapter is rebuilt from
        // whatever listmap holds even when parsing failed.
        TransitionManager.beginDelayedTransition(o.binding.rv, new Slide(Gravity.BOTTOM).setDuration(400));
        final AppListAdapter adapter = new AppListAdapter(o.fragment.listmap);
        adapter.setOnItemClickListener(new RefreshOrOpenListener(instance));
        o.binding.rv.setAdapter(adapter);
    }

    public AppListRefreshCallback(AppListFragment$2 parent) {
        super(1);
        this.parent = parent;
    }
    public final AppListFragment$2 parent;
    public static String decryptString(String encryptStr) {
        try {
            int strlen = encryptStr.length() / 2;
            byte[] bytes=new byte[strlen];
            char[] cs = encryptStr.toCharArray();
            for (int i = 0; i < strlen; i++){
                // Each character pair becomes one byte from two alphabet lookups, high nibble
                // first; the first byte is XORed with a constant and each later byte with the
                // decoded byte before it and mi.
                bytes[i] = (byte) (("".indexOf(cs[i * 2]) << 4) | "".indexOf(cs[i * 2 + 1]));
            }
            byte mi=111;
            bytes[0] = (byte) (bytes[0] ^ 0x75);
            for (int i = 1; i < strlen; i++) {
                bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ mi);
            }
            return new String(bytes,"");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    @Override
    public void onFailure() {
        parent.binding.srl.finishRefresh(false);
    }
}
