/*
 * Handles a short-video parse answer. It shows the raw body as the message of a Material dialog,
 * sets the width to nine tenths of the screen and applies a custom window animation. When the body
 * contains a list marker, it reveals the list and starts one ShortVideoProbeTask for each entry.
 * The dialog's show listener receives the dialog, the context and the same body text.
 */
package com.ralverel.jsrjk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.concurrent.Executors;

import listeners.ShortVideoProbeTask;
import util.Utils;
import utils.DialogShowListener;
import util.ResultCallback;

public final class ShortVideoActivity$1 extends ResultCallback {
    public final ShortVideoActivity activity;

    public ShortVideoActivity$1(ShortVideoActivity activity) {
        super(1);
        this.activity = activity;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public final void onSuccess(Object obj) {
        String body = (String) obj;
        Context ctx = activity.context;
        // Both buttons pass a null listener, so either one only closes the dialog.
        AlertDialog create = new MaterialAlertDialogBuilder(ctx).setPositiveButton(Utils.decode(""), null).setNegativeButton(Utils.decode(""), null).create();
        create.setTitle("");
        create.setMessage(body);
        create.setOnShowListener(new DialogShowListener(create, ctx, body));
        create.show();
        // Attributes are changed after show(). Integer division runs first, so a 1080 px wide
        // screen gives 108 * 9 = 972 px, and 1085 px gives 972 px as well.
        WindowManager.LayoutParams p = create.getWindow().getAttributes();
        p.width = ctx.getResources().getDisplayMetrics().widthPixels / 10 * 9;
        create.getWindow().setAttributes(p);
        create.getWindow().setWindowAnimations(R.style.alertDialogWindowAnim);
        try {
            if (body.contains(decryptString(""))) {
                activity.binding.rv.setVisibility(View.VISIBLE);
                // The text after the start marker is split into entries, and each piece is probed
                // separately.
                String[] split = Utils.between(body, decryptString(""), "").split(decryptString(""));
                for (String str : split) {
                    // A new cached thread pool is created for every entry, so all probes start at
                    // once on separate pools.
                    Executors.newCachedThreadPool().execute(new ShortVideoProbeTask(this,str));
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

            // The first byte is XORed with 60. Each later byte is XORed with the decoded byte
            // before it and with key 24.
            byte key = (byte) (24 & 0xFF);
            data[0] = (byte) (data[0] ^ (60 & 0xFF));
            for (int i = 1; i < len; i++) {
                data[i] = (byte) (data[i - 1] ^ data[i] ^ key);
            }

            return new String(data, "");
        } catch (Exception e) {
            // Any failure is printed and an empty string is returned.
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final void onFailure() {
    }
}
