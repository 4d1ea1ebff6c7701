/*
 * Receives a string-array result tied to one URL and hands both to the owning activity's UI thread
 * as a runnable, while a failure does nothing. The stringDecrypt helper turns hex text into bytes
 * and undoes a chained XOR.
 */
package com.ralverel.jsrjk;

import util.ResultCallback;
import handlers.AtlasResultRunnable;

public final class AtlasResultCallback extends ResultCallback {
    public final AtlasActivity$1 owner;
    public final String url;

    public AtlasResultCallback(AtlasActivity$1 owner, String url) {
        super(0);
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast throws ClassCastException if the result is not a String array.
        String[] resource = (String[]) result;
        // Posting through runOnUiThread makes the runnable run on the activity's main thread, not
        // the callback's thread.
        owner.activity.runOnUiThread(new AtlasResultRunnable(this, url, resource, 0));
    }

    @Override
    public final void onFailure() {}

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
            byte k = (byte) 0x7f;
            bytes[0] ^= (byte) (0x31);
            for (int i = 1; i < length; i++)
                bytes[i] ^= bytes[i - 1] ^ k;
            result = new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
