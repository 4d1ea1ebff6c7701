/*
 * Handles a load-more page for the folder activity. It parses the response into a map, re-reads
 * one entry of that map as a typed list and appends that list to the activity's shared listmap. It
 * then tells the adapter about only the new range and closes the load-more state as succeeded or
 * failed. Parse errors and null values are caught and reported as a failed load.
 */
package com.ralverel.jsrjk;

import android.view.Gravity;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;


import java.util.Objects;

import util.ResultCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class LanzouFolderLoadCallback extends ResultCallback {
    public final LanzouFolderActivity$1 owner;

    public LanzouFolderLoadCallback(LanzouFolderActivity$1 owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final void onFailure() {
        // Ends load-more as unsuccessful so the footer stops its loading state.
        owner.activity.binding.srl.finishLoadMore(false);
    }

    @Override
    public final void onSuccess(Object result) {
        String resp = (String) result;
        try{
            LanzouFolderActivity activity = owner.activity;
            activity.map1 = new Gson().fromJson(resp, new SettingsMapTypeToken().getType());
            // The entry is serialized back to JSON and parsed again so that it becomes a typed
            // list instead of Gson's generic objects.
            activity.listmap1 = new Gson().fromJson(new Gson().toJson(activity.map1.get(stringDecrypt())), new CategoryListTypeToken().getType());
            // The transition starts before the list changes, so the inserted rows slide in from
            // the bottom over 400 ms.
            TransitionManager.beginDelayedTransition(activity.binding.rv, new Slide(Gravity.BOTTOM).setDuration(400));
            activity.listmap.addAll(activity.listmap1);
            // Start index is the new size minus the appended count: 10 rows plus 5 new gives size
            // 15, start 10, count 5. With no adapter, requireNonNull throws the
            // NullPointerException caught below.
            Objects.requireNonNull(activity.binding.rv.getAdapter()).notifyItemRangeInserted(activity.listmap.size() - activity.listmap1.size(), activity.listmap1.size());
            activity.binding.srl.finishLoadMore(true);
            
        }catch (JsonSyntaxException | NullPointerException e){
            e.printStackTrace();
            owner.activity.binding.srl.finishLoadMore(false);
        }
        
    }

    // Hex-decodes a fixed 4-byte value and reverses its chained XOR.
    public static String stringDecrypt() {
        String result = "";
        String key = "";
        try {
            char[] hexChars = "".toCharArray();
            byte[] bytes = new byte[4];
            for (int i = 0; i < 4; i ++) 
                bytes[i] = (byte) ((key.indexOf(hexChars[i * 2]) << 4) | key.indexOf(hexChars[i * 2 + 1]));
            
            byte k = (byte) 0x1d;
            bytes[0] ^= (byte) (0x51);
            for (int i = 1; i < 4; i ++) 
                bytes[i] ^= bytes[i - 1] ^ k;
            
            result = new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
