/*
 * This callback is the second step of an app search. When the first request returns, it cuts a
 * block from the body and builds a form POST. The URL is a fixed prefix, a part cut from the
 * activity's url and a fixed suffix. The request carries one value taken from that block and the
 * current text of the search box, and it is enqueued with a SearchAppCallback wrapping this
 * object.
 */
package com.ralverel.jsrjk;

import http.FormRequest;
import util.Utils;
import util.ResultCallback;

public final class SearchAppActivity$1 extends ResultCallback {
    public final SearchAppActivity activity;
    public final String text;

    public SearchAppActivity$1(SearchAppActivity activity, String text) {
        super(1);
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onSuccess(Object obj) {
        try {
            // A missing marker makes the block extraction depend on Utils.between; any exception
            // it throws is caught below and the request is never sent.
            String extracted = Utils.between((String) obj, decryptString(""), decryptString(""));
            FormRequest formRequest = new FormRequest();
            formRequest.url = decryptString("")+ Utils.between(activity.url, decryptString(""), decryptString(""))+decryptString("");
            formRequest.addParam(decryptString(""), Utils.between(extracted, decryptString(""), decryptString("")));
            formRequest.addParam(decryptString(""), String.valueOf(activity.binding.searchText.getText()));
            formRequest.post().enqueue(new SearchAppCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Decodes a hex-encoded string with a chained XOR key.
    public static String decryptString(String input) {
        try {
            // Two input characters make one byte, so an odd trailing character is dropped.
            int len = input.length() / 2;
            char[] hexChars = input.toCharArray();
            byte[] data = new byte[len];

            for (int i = 0; i < len; i++) {
                int index = i * 2;
                // The high nibble is the first character's index in the alphabet string, the low
                // nibble the second's.
                int high = "".indexOf(hexChars[index]) << 4;
                int low = "".indexOf(hexChars[index + 1]);
                data[i] = (byte) (high | low);
            }

            byte key = (byte) (50 & 0xFF);
            // The first byte is XORed with 101 alone. Each later byte is XORed with the already
            // decoded byte before it and with key 50, so decoding has to run from left to right.
            data[0] = (byte) (data[0] ^ (101 & 0xFF));
            for (int i = 1; i < len; i++) {
                data[i] = (byte) (data[i - 1] ^ data[i] ^ (int) key);
            }

            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final void onFailure() {
        // A failed request only closes the shared Utils.loadingDialog, which must already exist.
        Utils.loadingDialog.dismiss();
    }
}
