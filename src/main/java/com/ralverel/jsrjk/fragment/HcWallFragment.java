/*
 * Loads a page for a search query into an off-screen HtmlWebView, cuts the returned HTML into item
 * maps, and shows them in a two-column staggered grid under a pull-to-refresh layout. lazyLoad
 * calls autoRefresh, whose listener resets page to 1 and loads the URL. The web view's HTML
 * callback then rebuilds the list and adapter and ends the refresh as a success or a failure.
 * onInitView must run before lazyLoad, because it creates webView and sets both listeners.
 */
package com.ralverel.jsrjk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralverel.jsrjk.adapter.HcWallAdapter;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentWallBinding;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.JsonParseException;
import util.Utils;
import web.HtmlWebView;

public class HcWallFragment extends BaseFragment<FragmentWallBinding> {

    /**
     * Fixed at construction and inserted into every request URL.
     */
    private String query;
    /**
     * Cleared and refilled on each parse; the adapter created in parseHtml holds this same list.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> listmap1 = new ArrayList<>();
    private HtmlWebView webView;
    /**
     * Page number placed in the URL; onRefresh resets it to 1.
     */
    private int page = 1;

    public HcWallFragment(String query) {
        this.query = query;
    }

    @Override
    public void lazyLoad() {
        // autoRefresh shows the refresh header and fires the refresh listener, which starts the
        // web load.
        binding.srl.autoRefresh();
    }

    public static void onRefresh(HcWallFragment fragment, SmartRefreshLayout layout) {
        fragment.onRefresh(layout);
    }

    private void onRefresh(SmartRefreshLayout f) {
        page = 1;
        // The URL is a decoded prefix, the query, a decoded middle part, the page number and a
        // decoded suffix.
        webView.loadUrl(stringDecrypt("", 4) + query + stringDecrypt("", 4) + page + stringDecrypt("", 4));
    }

    public static void onItemClick(View view, HashMap map, int position) {
        handleItemClick(view, map, position);
    }

    // Item clicks are ignored
    private static void handleItemClick(View view, HashMap map, int position) {
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentWallBinding binding, FragmentActivity activity) {
        webView = new HtmlWebView(context);
        // A cache this large keeps nearly every item view bound instead of recycled.
        binding.rv.setItemViewCacheSize(9999);
        binding.srl.setOnRefreshListener(refreshLayout -> onRefresh(this, (SmartRefreshLayout) refreshLayout));
        // The fragment's parse result is handed back to the web view's callback.
        webView.setHtmlCallback(html -> parseHtml(this, binding, html));
    }

    public static boolean parseHtml(HcWallFragment fragment, FragmentWallBinding binding, String html) {
        return fragment.parseHtml(binding, html);
    }

    private boolean parseHtml(FragmentWallBinding binding, String html) {
        // An empty or null page ends the refresh as failed and leaves the current list untouched.
        if (TextUtils.isEmpty(html)) {
            binding.srl.finishRefresh(false);
        } else {
            try {
                // Clearing first makes a refresh replace the items instead of adding to them.
                listmap.clear();
                // Narrows the page to the section after a start marker, then splits it into one
                // chunk per item.
                String m = Utils.between(html, stringDecrypt("", 4), "");
                String[] s = m.split(stringDecrypt("", 4));
                // split returns an empty array only when the text is made up entirely of
                // separators.
                if (s.length != 0) {
                    for (String value : s) {
                        HashMap<String, Object> k = new HashMap<>();
                        // Each item map gets three fields, each cut from the chunk between a pair
                        // of decoded markers.
                        k.put(stringDecrypt("", 4), Utils.between(value, stringDecrypt("", 4), stringDecrypt("", 4)));
                        k.put(stringDecrypt("", 4), Utils.between(value, stringDecrypt("", 4), stringDecrypt("", 4)));
                        k.put(stringDecrypt("", 4), Utils.between(value, stringDecrypt("", 4), stringDecrypt("", 4)));
                        listmap.add(k);
                    }
                }
                // Animates the grid's change when the new adapter replaces the old one.
                TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
                BaseAdapter adapter = new HcWallAdapter(listmap);
                adapter.setOnItemClickListener((view, map, position) -> onItemClick(view, map, position));
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                // GAP_HANDLING_NONE stops items from moving between columns to fill gaps.
                layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                binding.rv.setLayoutManager(layoutManager);
                binding.rv.setItemAnimator(new DefaultItemAnimator());
                binding.rv.setAdapter(adapter);
                binding.srl.finishRefresh(true);
            } catch (JsonParseException | NullPointerException ignore) {
                ignore.printStackTrace();
                binding.srl.finishRefresh(false);
            }
        }
        // Returns true on every path, whether parsing succeeded or failed.
        return true;
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key
    public static String stringDecrypt(String str, int key) {
        // Same pair-to-byte decoding as in FourFragment, but the first byte is XORed with 0x5b and
        // the mask is key ^ 0x6f. With key 4 that mask is 0x6b.
        try {
            int length = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x6f);
            byte prev = (byte) (bytes[0] ^ 0x5b);
            bytes[0] = prev;
            for (int index = 1; index < length; index++) {
                prev = (byte) (prev ^ bytes[index] ^ mask);
                bytes[index] = prev;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
