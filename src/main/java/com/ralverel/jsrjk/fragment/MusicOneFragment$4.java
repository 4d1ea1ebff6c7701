/*
 * Handles the reply to the first-page list request. It parses the JSON body and stores the
 * extracted list in the fragment's listmap. It then installs a new MusicOneAdapter on the captured
 * RecyclerView, under an automatic layout transition. The refresh indicator ends as successful
 * once the adapter is set, or as failed on a parse error or a failed request.
 */
package com.ralverel.jsrjk.fragment;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.ralverel.jsrjk.adapter.MusicOneAdapter;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.FragmentMusicOneBinding;

import java.util.HashMap;

public final class MusicOneFragment$4 extends util.ResultCallback {
    public final MusicOneFragment outer;
    public final FragmentMusicOneBinding capturedBinding;

    @Override
    public final void onSuccess(Object response) {
        String s = (String) response;
        try {
            HashMap<String, Object> jsonObject = new Gson().fromJson(s, new MapTypeToken().getType());

            // Writing the field back to JSON and parsing it with ListTypeToken turns Gson's
            // loosely typed value into the list-of-maps type. The result replaces whatever the
            // fragment held instead of appending to it.
            this.outer.listmap = new Gson().fromJson(new Gson().toJson(jsonObject.get(decodeString(""))), new ListTypeToken().getType());
            TransitionManager.beginDelayedTransition(capturedBinding.rv, new AutoTransition());
            BaseAdapter musicOneAdapter = new MusicOneAdapter(this.outer.listmap);
            musicOneAdapter.setOnItemClickListener(new ClickListeners.ItemClickListener(2, this));
            capturedBinding.rv.setAdapter(musicOneAdapter);
            capturedBinding.getRoot().finishRefresh(true);
        } catch (JsonParseException | NullPointerException e) {
            e.printStackTrace();
            // A null or malformed body reaches this catch, through a Gson error or jsonObject.get
            // on a null map, and the refresh ends as failed.
            capturedBinding.getRoot().finishRefresh(false);
        }
    }

    // Decodes a hex-encoded, XOR-chained string
    public static String decodeString(String s) {
        try {
            // Each character pair makes one byte, so an odd trailing character is ignored. An
            // input under two characters leaves no bytes, bytes[0] throws, and the catch returns
            // an empty result.
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int index = i * 2;
                int high = "".indexOf(chars[index]) << 4;
                bytes[i] = (byte) ("".indexOf(chars[index + 1]) | high);
            }
            byte mask = (byte) 24;
            byte current = (byte) (bytes[0] ^ 0x34);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                // Each byte is XORed with the previous decoded byte and the mask. For raw bytes
                // 0x10, 0x20 the first becomes 0x10^0x34=0x24 and the second 0x24^0x20^0x18=0x1C.
                current = (byte) (current ^ bytes[i] ^ mask);
                bytes[i] = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final void onFailure() {
        capturedBinding.getRoot().finishRefresh(false);
    }

    public MusicOneFragment$4(MusicOneFragment outer, FragmentMusicOneBinding binding) {
        super(1);
        this.outer = outer;
        this.capturedBinding = binding;
    }
}
