/*
 * Handles the response of the POST request sent by AtlasActivity. When the body contains a marker,
 * it slides the list and floating button into view, cuts the text between two markers, splits it
 * into items and hands each item, with this callback, to an AtlasPostProbeTask on a thread pool.
 * It then wires the button to a POST download-all listener. Marker strings are stored encoded and
 * rebuilt by myparam at each use.
 */
package com.ralverel.jsrjk;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import java.util.concurrent.Executors;

import action.PostDownloadAllClickListener;
import action.AtlasPostProbeTask;
import util.Utils;
import util.ResultCallback;

public final class AtlasActivity$3 extends ResultCallback {
    /**
     * Gives onSuccess access to the activity's view binding.
     */
    public final AtlasActivity activity;

    public AtlasActivity$3(AtlasActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    @SuppressLint({"SimpleDateFormat"})
    public final void onSuccess(Object result) {
        String body = (String) result;
        AtlasActivity atlas = this.activity;
        try {
            if (body.contains(myparam(""))) {
                TransitionManager.beginDelayedTransition(atlas.binding.getRoot(), new Slide(Gravity.BOTTOM).setDuration(400L));
                atlas.binding.rv.setVisibility(View.VISIBLE);
                atlas.binding.fab.setVisibility(View.VISIBLE);
                for (String item : Utils.between(body, myparam(""), "").split(myparam(""))) {
                    Executors.newCachedThreadPool().execute(new AtlasPostProbeTask(this, item, 0));
                }

                atlas.binding.fab.setOnClickListener(new PostDownloadAllClickListener(1, this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
    }

    public static String myparam(String string) {
	   try {
            // 将密文由文本还原为数字
            int length = string.length() / 2;
            char[] chars = string.toCharArray();
            byte[] bytes = new byte[length];
            String hexstr = "";
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // Two text characters make one byte: their positions in hexstr give the high and
                // low nibble, so positions 1 and 15 give (1<<4)|15 = 31; an odd last character is
                // ignored.
                bytes[i] = (byte) (hexstr.indexOf(chars[pos]) << 4 | hexstr.indexOf(chars[pos + 1]));
            }

            byte b0 = (byte) 94;
            bytes[0] ^= 0x44;

            // 每个字节与前一个已解密字节及密钥异或
            for (int i = 1; i < length; i++) {
                // Each byte is XORed with the already decoded previous byte and the key 94, so one
                // wrong byte corrupts every later one.
                bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ b0);
            }

            return new String(bytes, "");
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return "";
    }
}
