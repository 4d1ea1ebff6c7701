/*
 * Handles a refresh of the folder activity. It parses the response into a map, re-reads one entry
 * of that map as a typed list and appends that list to the shared listmap. It then closes the
 * refresh state. Whether parsing worked or failed, it next builds a new AppListAdapter over
 * listmap, attaches a click handler and installs the adapter on the recycler view.
 */
package com.ralverel.jsrjk;

import com.ralverel.jsrjk.adapter.AppListAdapter;
import com.ralverel.jsrjk.base.BaseAdapter;

import util.ResultCallback;
import handlers.ClickHandler;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class LanzouFolderRefreshCallback extends ResultCallback {
    public final LanzouFolderActivity$2 owner;

    public LanzouFolderRefreshCallback(LanzouFolderActivity$2 owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final void onFailure() {
        // A network failure only ends the refresh as failed and installs no adapter.
        owner.activity.binding.srl.finishRefresh(false);
    }

    @Override
    public final void onSuccess(Object result) {
        String resp = (String) result;
        try{
            LanzouFolderActivity activity = owner.activity;
            activity.map = new Gson().fromJson(resp, new ValueMapTypeToken().getType());
            // The entry is serialized back to JSON and parsed again so that it becomes a typed
            // list.
            activity.list = new Gson().fromJson(new Gson().toJson(activity.map.get(stringDecrypt(""))), new SearchListTypeToken().getType());
            // Rows are appended, so whatever listmap already held stays in front of them.
            activity.listmap.addAll(activity.list);
            activity.binding.srl.finishRefresh(true);
        } catch (JsonSyntaxException | NullPointerException e){
            e.printStackTrace();
            owner.activity.binding.srl.finishRefresh(false);
        }
        
        // The adapter is rebuilt over the current listmap after both the success path and the
        // caught-failure path.
        BaseAdapter adapter = new AppListAdapter(owner.activity.listmap);
        // The click handler gets case 0 and this callback, through which it can reach the
        // activity.
        adapter.setOnItemClickListener(new ClickHandler(0, this));
        owner.activity.binding.rv.setAdapter(adapter);
    }

    // Hex-decodes the input and reverses its chained XOR.
    public static String stringDecrypt(String encryptedHex) {
        String result = "";
        String key = "";
        try {
            int length = encryptedHex.length() / 2;
            char[] hexChars = encryptedHex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i ++) {
                int high = key.indexOf(hexChars[i * 2]) << 4;
                int low = key.indexOf(hexChars[i * 2 + 1]);
                bytes[i] = (byte) (high | low);
            }
            byte k = (byte) 0x24;
            bytes[0] ^= (byte) (0x2b);
            for (int i = 1; i < length; i++)
                bytes[i] ^= bytes[i - 1] ^ k;
            result = new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
