/*
 * Handles the page response in the load-more path. After it is checked that the fragment is still
 * attached, a form POST is built to the URL stored in FirstActivity.config, and it carries the
 * paging fields that AppListFragment$2 saved on the fragment. Its answer goes to
 * LoadMoreResponseHandler, which gets this object so it can reach the fragment and binding. If the
 * page request itself fails, load-more is ended as unsuccessful.
 */
package com.ralverel.jsrjk.fragment;

import com.ralverel.jsrjk.FirstActivity;
import com.ralverel.jsrjk.databinding.FragmentAppListBinding;

import http.FormRequest;
import util.Utils;
import util.ResultCallback;

public final class AppListFragment$1 extends ResultCallback {
    public final AppListFragment fragment;
    public final FragmentAppListBinding binding;

    public AppListFragment$1(AppListFragment fragment, FragmentAppListBinding binding) {
        super(1);
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onSuccess(Object o) {
        String html = (String) o;
        try {
            // requireContext throws IllegalStateException once the fragment is detached; the catch
            // below swallows it, so no request goes out for a gone fragment.
            fragment.requireContext();
            // The extracted text is discarded; only the fragment's stored fields feed the request.
            Utils.between(html, decodeString(""), decodeString(""));
            FormRequest formRequest = new FormRequest();
            // String.valueOf turns a missing config entry into the text "null" instead of
            // throwing.
            formRequest.url = String.valueOf(FirstActivity.config.get(decodeString("")));
            formRequest.addParam(decodeString(""), fragment.lx);
            formRequest.addParam(decodeString(""), fragment.fid);
            formRequest.addParam(decodeString(""), fragment.uid);
            formRequest.addParam(decodeString(""), fragment.pg);
            formRequest.addParam(decodeString(""), fragment.rep);
            formRequest.addParam(decodeString(""), fragment.t);
            formRequest.addParam(decodeString(""), fragment.k);
            formRequest.addParam(decodeString(""), fragment.up);
            // The POST is sent asynchronously, and the handler reads fragment and binding through
            // this callback.
            formRequest.post().enqueue(new LoadMoreResponseHandler(this));
        } catch (Exception e) {
            // On this path only the trace is printed; finishLoadMore is called by onFailure or by
            // the handler.
            e.printStackTrace();
        }
    }

    // Decodes an obfuscated string constant
    public static String decodeString(String encryptedText) {
        try {
            // Two characters per byte; the first gives the high nibble shifted by 4, the second
            // the low nibble.
            int length = encryptedText.length() / 2;
            char[] encryptedChars = encryptedText.toCharArray();
            byte[] decryptedBytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int index = i * 2;
                int high = "".indexOf(encryptedChars[index]) << 4;
                decryptedBytes[i] = (byte) ("".indexOf(encryptedChars[index + 1]) | high);
            }
            // Key 110 (0x6e); the first byte is XORed with 0x1a alone, and each later byte with
            // the previous decoded byte and the key.
            byte keyValue = (byte) 110;
            byte prevValue = (byte) (decryptedBytes[0] ^ 0x1a);
            decryptedBytes[0] = prevValue;
            for (int i = 1; i < length; i++) {
                prevValue = (byte) (prevValue ^ decryptedBytes[i] ^ keyValue);
                decryptedBytes[i] = prevValue;
            }
            return new String(decryptedBytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final void onFailure() {
        // Tells SmartRefreshLayout the load failed, so its footer stops loading.
        binding.srl.finishLoadMore(false);
    }
}
