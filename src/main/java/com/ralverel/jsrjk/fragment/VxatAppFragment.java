/*
 * Shows one category's item list in a pull-to-refresh view that loads page by page. When the page
 * first appears, lazyLoad starts an automatic refresh, which runs doRefresh through the listener
 * that onInitView registered, so onInitView must run first. doRefresh resets page to 1, fetches
 * the text response, cuts it into item chunks with Utils.between and split, turns each chunk into
 * a four-entry map and attaches a new adapter. doLoadMore fetches the next page, appends its rows
 * to the shared listmap and notifies the inserted range, then lowers page again if the request
 * fails.
 */
package com.ralverel.jsrjk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralverel.jsrjk.adapter.VxatAppAdapter;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentVxatAppBinding;

import http.HttpRequest;
import listener.VxatItemClickListener;
import com.google.gson.JsonSyntaxException;
import util.ResultCallback;
import util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class VxatAppFragment extends BaseFragment<FragmentVxatAppBinding> {
    /**
     * Every row on screen; a refresh clears and refills it, and a load more appends to it.
     */
    private final ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    /**
     * Only the rows from the latest load more, whose size gives the inserted range.
     */
    private final ArrayList<HashMap<String, Object>> morelistmap = new ArrayList<>();
    /**
     * Put into the request URL between the two decoded pieces; the no-argument constructor leaves
     * it empty.
     */
    private final String category;
    /**
     * Page number counted from 1, which the URL ends with; after a failed load more it is lowered
     * again, so it names the last page that loaded.
     */
    private int page = 1;

    // the fragment manager re-creates the page with no arguments after rotation or a process restore
    public VxatAppFragment() {
        this("");
    }

    public VxatAppFragment(String category) {
        this.category = category;
    }


    @Override
    public void lazyLoad() {
        // autoRefresh shows the refresh header and calls the refresh listener, which leads to
        // doRefresh.
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, final FragmentVxatAppBinding binding, FragmentActivity context) {
        // A very large view cache keeps created row views instead of recycling them.
        binding.rv.setItemViewCacheSize(9999);
        binding.srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                doRefresh(binding, refreshlayout);
            }
        });
        binding.srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                doLoadMore(binding, refreshlayout);
            }
        });
    }

    private void doRefresh(FragmentVxatAppBinding binding, RefreshLayout refreshlayout) {
        // Reset before the URL is built, so a refresh always asks for the first page.
        page = 1;
        HttpRequest request = new HttpRequest();
        // Built as decoded prefix, then category, then decoded piece, then page, so for page 3 the
        // URL ends with the category, the piece and "3".
        request.url = stringDecrypt("",0) + category + stringDecrypt("",0) + page;
        request.build().enqueue(new ResultCallback(1){
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onSuccess(Object response) {
                String result = (String) response;
                try{
                    // Cleared first so a refresh replaces the rows instead of adding to them.
                    listmap.clear();
                    // The outer between cuts a section from the response and the inner one takes
                    // the part after a marker inside it.
                    String elementpach = Utils.between(Utils.between(result,decode(""),decode("")), decode(""),"");
                    // Each piece of the split becomes one row.
                    String[] elementArray = elementpach.split(decode(""));
                    if (elementArray.length != 0) {
                        for (String s : elementArray) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put(decode(""), Utils.between(s,decode(""),decode("")));
                            map.put(decode(""), Utils.between(s,decode(""),decode("")));
                            map.put(decode(""), Utils.between(s,decode(""),decode("")));
                            // The fourth entry joins two cut pieces with a decoded separator.
                            map.put(decode(""), Utils.between(s,decode(""),decode("")) + decode("") + Utils.between(s,decode(""),decode("")));
                            listmap.add(map);
                        }
                        // Animates the list's layout change when the new adapter is attached.
                        TransitionManager.beginDelayedTransition(binding.rv,new AutoTransition());
                        // Each refresh gets a new adapter over listmap, with its own item click
                        // listener.
                        BaseAdapter adapter = new VxatAppAdapter(listmap);
                        adapter.setOnItemClickListener(new VxatItemClickListener(3));
                        binding.rv.setAdapter(adapter);
                    }
                    binding.srl.finishRefresh(true);
                }
                catch (JsonSyntaxException | NullPointerException | StringIndexOutOfBoundsException e){
                    e.printStackTrace();
                    // listmap is already cleared or partly filled here, so an attached adapter is
                    // told to redraw before the refresh is marked failed.
                    if (binding.rv.getAdapter() != null) binding.rv.getAdapter().notifyDataSetChanged();
                    binding.srl.finishRefresh(false);
                }
            }

            // Decodes an obfuscated hex string; returns "" on failure.
            public static String decode(String hexString) {
                try {
                    // Two hex characters make one byte, so an odd trailing character is ignored.
                    int len = hexString.length() / 2;
                    char[] chars = hexString.toCharArray();
                    byte[] valueByteArray = new byte[len];
                    for (int i = 0; i < len; i++) {
                        int p = i * 2;
                        // The high nibble is the first character's index in the digit table,
                        // shifted left by four.
                        int m = "".indexOf(chars[p]) << 4;
                        valueByteArray[i] = (byte) ("".indexOf(chars[p + 1]) | m);
                    }
                    byte mask = (byte) 21;
                    // Only the first byte is XORed with a constant; each later byte is XORed with
                    // the previous result and the mask, e.g. raw 0x40 then 0x10 give 0x6e, then
                    // 0x6e^0x10^0x15 = 0x6b.
                    byte last = (byte) (valueByteArray[0] ^ 0x2e);
                    valueByteArray[0] = last;
                    for (int i = 1; i < len; i++) {
                        // Because of this chaining, one wrong input byte changes every byte after
                        // it.
                        last = (byte) (last ^ valueByteArray[i] ^ mask);
                        valueByteArray[i] = last;
                    }
                    return new String(valueByteArray, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onFailure() {
                // A failed request ends the refresh as failed and leaves the current list and page
                // as they were.
                binding.srl.finishRefresh(false);
            }
        });

    }

    private void doLoadMore(FragmentVxatAppBinding binding, RefreshLayout refreshlayout) {
        // Raised before the request and lowered again on any failure, so a retry asks for the same
        // page.
        page = page + 1;
        HttpRequest request = new HttpRequest();
        request.url = stringDecrypt("",0) + category + stringDecrypt("",0) + page;
        request.build().enqueue(new ResultCallback(1){
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onSuccess(Object response) {
                String result = (String) response;
                try{
                    // Cleared so it holds only this page's rows.
                    morelistmap.clear();
                    String elementpach = Utils.between(Utils.between(result,decode(""),decode("")), decode(""),"");
                    String[] elementArray = elementpach.split(decode(""));
                    if (elementArray.length != 0) {
                        for (String s : elementArray) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put(decode(""), Utils.between(s,decode(""),decode("")));
                            map.put(decode(""), Utils.between(s,decode(""),decode("")));
                            map.put(decode(""), Utils.between(s,decode(""),decode("")));
                            map.put(decode(""), Utils.between(s,decode(""),decode(""))+decode("")+Utils.between(s,decode(""),decode("")));
                            morelistmap.add(map);
                        }
                        // Rows are appended before notifying; e.g. 20 rows plus 10 new makes 30,
                        // so the insert starts at 30 - 10 = 20 with a count of 10.
                        listmap.addAll(morelistmap);
                        // The cache grows with the row count.
                        binding.rv.setItemViewCacheSize(listmap.size());
                        // If no adapter was set, requireNonNull throws a NullPointerException,
                        // which the catch below turns into a failed load more.
                        Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(listmap.size()-morelistmap.size(), morelistmap.size());
                    }
                    binding.srl.finishLoadMore(true);
                }
                catch (JsonSyntaxException | NullPointerException | StringIndexOutOfBoundsException e){
                    e.printStackTrace();
                    binding.srl.finishLoadMore(false);
                    // Undoes the increment so the next load more asks for this page again.
                    page = page - 1;
                }
            }

            // Decodes an obfuscated hex string; returns "" on failure.
            public static String decode(String hexString) {
                try {
                    int len = hexString.length() / 2;
                    char[] chars = hexString.toCharArray();
                    byte[] valueByteArray = new byte[len];
                    for (int i = 0; i < len; i++) {
                        int p = i * 2;
                        int m = "".indexOf(chars[p]) << 4;
                        valueByteArray[i] = (byte) ("".indexOf(chars[p + 1]) | m);
                    }
                    byte mask = (byte) 104;
                    byte last = (byte) (valueByteArray[0] ^ 0x52);
                    valueByteArray[0] = last;
                    for (int i = 1; i < len; i++) {
                        last = (byte) (last ^ valueByteArray[i] ^ mask);
                        valueByteArray[i] = last;
                    }
                    return new String(valueByteArray, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onFailure() {
                binding.srl.finishLoadMore(false);
                page = page - 1;
            }
        });
    }


    // Decodes an obfuscated hex string with the given key; returns "" on failure.
    public static String stringDecrypt(String hexString,int key) {
        try {
            int len = hexString.length() / 2;
            char[] chars = hexString.toCharArray();
            byte[] valueByteArray = new byte[len];
            for (int i = 0; i < len; i++) {
                int p = i * 2;
                int m = "".indexOf(chars[p]) << 4;
                valueByteArray[i] = (byte) ("".indexOf(chars[p + 1]) | m);
            }
            // Both URL pieces are decoded with key 0, so they share mask 0x25.
            byte mask = (byte) (key ^ 0x25);
            byte last = (byte) (valueByteArray[0] ^ 0x31);
            valueByteArray[0] = last;
            for (int i = 1; i < len; i++) {
                last = (byte) (last ^ valueByteArray[i] ^ mask);
                valueByteArray[i] = last;
            }
            return new String(valueByteArray,"");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
