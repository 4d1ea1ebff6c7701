/*
 * Handles the load-more POST answer. The JSON body is parsed into the fragment's map1, and the
 * value under one key is converted to a list of maps in listmap1. That list is appended to
 * listmap, and only the inserted range is reported to the adapter, with a slide-in animation.
 * Parse or null errors, and any failed request, end load-more as unsuccessful.
 */
package com.ralverel.jsrjk.fragment;

import android.view.Gravity;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import util.ResultCallback;

import java.util.Objects;

public final class LoadMoreResponseHandler extends ResultCallback {
    @Override
    public void onSuccess(Object body) {
        final LoadMoreResponseHandler instance = LoadMoreResponseHandler.this;
        AppListFragment$1 o = instance.parent;
        try {
            AppListFragment fragment = o.fragment;
                fragment.map1 = new Gson().fromJson((String) body, new MapTypeToken().getType());
                // Serializing and parsing again turns Gson's generic value for that key into the
                // list type of ListTypeToken.
                fragment.listmap1 = new Gson().fromJson(new Gson().toJson(fragment.map1.get(instance.decryptString(""))), new ListTypeToken().getType());
                // The transition must start before the data change, so the new rows slide in from
                // the bottom over 400 ms.
                TransitionManager.beginDelayedTransition(o.binding.rv, new Slide(Gravity.BOTTOM).setDuration(400));
                fragment.listmap.addAll(fragment.listmap1);
                // The start index is the size after addAll minus the count added; for example, 20
                // rows plus 10 new ones gives 30 - 10 = 20, with a count of 10.
                Objects.requireNonNull(o.binding.rv.getAdapter()).notifyItemRangeInserted(fragment.listmap.size() - fragment.listmap1.size(), fragment.listmap1.size());
                o.binding.srl.finishLoadMore(true);
        } catch (JsonParseException | NullPointerException e) {
            e.printStackTrace();
            o.binding.srl.finishLoadMore(false);
        }
    }

    public LoadMoreResponseHandler(AppListFragment$1 parent) {
        super(1);
        this.parent = parent;
    }
    public final AppListFragment$1 parent;
    public static String decryptString(String encryptStr) {
        try {
            int strlen = encryptStr.length() / 2;
            byte[] bytes=new byte[strlen];
            char[] cs = encryptStr.toCharArray();
            for (int i = 0; i < strlen; i++){
                bytes[i] = (byte) (("".indexOf(cs[i * 2]) << 4) | "".indexOf(cs[i * 2 + 1]));
            }
            // Key 111 (0x6f); the first byte is XORed with 0x75 alone.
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
        // A failed request ends the footer's loading state through the parent's binding.
        parent.binding.srl.finishLoadMore(false);
    }
}
