/*
 * Handles the POST form of the short-video answer. Unlike ShortVideoActivity$1 it shows no dialog.
 * Only when the body contains the list marker does it reveal the list and start one
 * ShortVideoPostProbeTask per entry, each with type 1.
 */
package com.ralverel.jsrjk;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.concurrent.Executors;

import listeners.ShortVideoPostProbeTask;
import util.Utils;
import util.ResultCallback;

public final class ShortVideoActivity$3 extends ResultCallback {
    public final ShortVideoActivity activity;

    public ShortVideoActivity$3(ShortVideoActivity activity) {
        super(1);
        this.activity = activity;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public final void onSuccess(Object obj) {
        String body = (String) obj;
        try {
            if (body.contains(decryptString(""))) {
                activity.binding.rv.setVisibility(View.VISIBLE);
                // The body after the start marker is split into entries, one probe each.
                String[] split = Utils.between(body, decryptString(""), "").split(decryptString(""));
                for (String str : split) {
                    // Each entry gets its own new cached thread pool, so all probes run
                    // concurrently.
                    Executors.newCachedThreadPool().execute(new ShortVideoPostProbeTask(this,str,1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Decodes a hex-encoded string with a chained XOR key.
    public static String decryptString(String input) {
        try {
            int len = input.length() / 2;
            char[] hexChars = input.toCharArray();
            byte[] data = new byte[len];

            for (int i = 0; i < len; i++) {
                int index = i * 2;
                int high = "".indexOf(hexChars[index]) << 4;
                int low = "".indexOf(hexChars[index + 1]);
                data[i] = (byte) (high | low);
            }

            // The first byte is XORed with 124. Each later byte is XORed with the decoded byte
            // before it and with key 4, so the order of decoding matters.
            byte key = (byte) (4 & 0xFF);
            data[0] = (byte) (data[0] ^ (124 & 0xFF));
            for (int i = 1; i < len; i++) {
                data[i] = (byte) (data[i - 1] ^ data[i] ^ key);
            }

            return new String(data, "");
        } catch (Exception e) {
            // Errors yield an empty string after the stack trace is printed.
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final void onFailure() {
    }
}
