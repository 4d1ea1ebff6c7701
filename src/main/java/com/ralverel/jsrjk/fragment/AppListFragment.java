/*
 * Shows a paged list fetched from the URL in str inside a pull-to-refresh layout. onInitView wires
 * refresh to the layout's refresh gesture and a load-more listener to its load-more gesture, then
 * starts an automatic refresh. refresh empties the shared lists, seeds listmap with the pinned
 * app_top entries and sends a request whose response goes to a separate callback object. loadMore
 * advances the page counter pg and sends the same request, and the static onLoadMore gives outside
 * code a way into it. stringDecrypt turns a hex string into text through a chained XOR and
 * supplies the header name for both requests.
 */
package com.ralverel.jsrjk.fragment;

import android.os.Bundle;
import android.webkit.WebSettings;

import androidx.fragment.app.FragmentActivity;

import com.ralverel.jsrjk.FirstActivity;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentAppListBinding;

import http.FormRequest;
import http.HttpRequest;
import listener.AppListLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import util.Utils;
import util.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class AppListFragment extends BaseFragment<FragmentAppListBinding> {
    String fid;

    String k;
    String lx;
    /**
     * Page counter kept as a decimal string; a null or non-numeric value makes parseInt in
     * loadMore throw NumberFormatException, which is caught, so no request is sent.
     */
    String pg;
    String rep;

    String t;
    String uid;
    String up;
    HashMap<String, Object> map = new HashMap<>();
    public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    ArrayList<HashMap<String, Object>> folder = new ArrayList<>();
    public ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> app_top = new ArrayList<>();
    HashMap<String, Object> map1 = new HashMap<>();
    ArrayList<HashMap<String, Object>> listmap1 = new ArrayList<>();


    public String str;
    public int position;


    @Override
    public void lazyLoad() {
    }


    // the fragment manager re-creates the page with no arguments after rotation or a process restore
    public AppListFragment() {
        this("", 0, new ArrayList<>());
    }

    /**
     * str is used as the request URL by both refresh and loadMore, and app_top is held by
     * reference and copied into listmap at the start of every refresh.
     */
    public AppListFragment(String str, int position, ArrayList<HashMap<String, Object>> app_top) {
        this.str = str;
        this.position = position;
        this.app_top = app_top;
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentAppListBinding binding, FragmentActivity context) {
        binding.rv.setItemViewCacheSize(9999);
        binding.srl.setOnRefreshListener(xsrl -> refresh(binding, xsrl));
        binding.srl.setOnLoadMoreListener(new AppListLoadMoreListener(1, this, binding));
        // Fires the refresh listener registered above, so the first page loads without a user
        // gesture.
        binding.srl.autoRefresh();
    }


    private void refresh(FragmentAppListBinding binding, RefreshLayout xsrl) {
        listmap.clear();
        list.clear();
        folder.clear();
        // Pinned entries are added right after the clear, so they always come first in listmap.
        listmap.addAll(app_top);
        try {
            HttpRequest request = new HttpRequest();
            request.url = str;
            request.addHeader(stringDecrypt("", 66), WebSettings.getDefaultUserAgent(requireContext()));
            request.build()
                    .enqueue(new AppListFragment$2(this, binding));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void loadMore(FragmentAppListBinding binding, RefreshLayout xsrl) {
        try {
            // For example "3" becomes "4"; the counter moves before the request is sent.
            pg = String.valueOf(Integer.parseInt(pg) + 1);
            HttpRequest request = new HttpRequest();
            request.url = str;
            request.addHeader(stringDecrypt("", 66), WebSettings.getDefaultUserAgent(requireContext()));
            request.build()
                    .enqueue(new AppListFragment$1(this, binding));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    // Runs the load-more request for the given fragment
    public static void onLoadMore(AppListFragment fragment, FragmentAppListBinding binding, RefreshLayout xsrl) {
        fragment.loadMore(binding, xsrl);
    }

    public static String stringDecrypt(String encryptedText, int key) {
        try {
            int length = encryptedText.length() / 2;
            char[] encryptedChars = encryptedText.toCharArray();
            byte[] decryptedBytes = new byte[length];

            // Convert hex string to byte array
            for (int i = 0; i < length; i++) {
                decryptedBytes[i] = (byte) (("".indexOf(encryptedChars[i * 2]) << 4) | "".indexOf(encryptedChars[i * 2 + 1]));
            }

            // Decrypt the bytes using XOR with a value derived from the provided key
            byte keyValue = (byte) (key ^ 0x48);
            // Input shorter than two characters gives a zero-length array, so this read throws and
            // the catch returns an empty string.
            byte prevValue = (byte) (decryptedBytes[0] ^ 0);
            decryptedBytes[0] = prevValue;

            // Each byte is XORed with the already decoded previous byte and the mask, so decoding
            // must run left to right; the first byte is left unchanged.
            for (int i = 1; i < length; i++) {
                decryptedBytes[i] = (byte) (prevValue ^ decryptedBytes[i] ^ keyValue);
                prevValue = decryptedBytes[i];
            }

            // Convert byte array back to string
            return new String(decryptedBytes, "");

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
