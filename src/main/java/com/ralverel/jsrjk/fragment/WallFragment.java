/*
 * Shows a paged grid of items for a search query fetched from a remote endpoint, with
 * pull-to-refresh and load-more on the layout srl. The refresh listener sets offset to 0, requests
 * a page, parses the nested JSON reply into listmap and installs a new adapter. The load-more
 * listener raises offset by 30, appends the next page to listmap and notifies the existing adapter
 * of the inserted range. wallTwo selects the adapter type and column count in both flows. offset,
 * map, listmap and listmap1 are fields shared by every callback, and URL pieces and JSON keys come
 * from small XOR decoders.
 */
package com.ralverel.jsrjk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.ralverel.jsrjk.adapter.WallOneAdapter;
import com.ralverel.jsrjk.adapter.WallTwoAdapter;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentWallBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import util.ResultCallback;
import http.HttpRequest;
import httpcall.HttpCall;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class WallFragment extends BaseFragment<FragmentWallBinding> {

    // the fragment manager re-creates the page with no arguments after rotation or a process restore
    public WallFragment() {
        this("", false);
    }

    public WallFragment(String query, boolean wallTwo) {
        this.query = query;
        this.wallTwo = wallTwo;
    }
    /**
     * When true, both refresh and load-more use the two-column WallTwoAdapter layout; when false,
     * the three-column WallOneAdapter layout.
     */
    private boolean wallTwo;
    private String query;
    /**
     * Offset sent in each request URL: 0 after a refresh, raised by 30 per load-more and lowered
     * by 30 when that load fails, so two good load-mores and one failed one leave it at 60.
     */
    private int offset = 0;
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Items shown in the grid; a refresh replaces it with a freshly parsed list, while a load-more
     * appends to it in place.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    /**
     * Holds only the most recent load-more page, whose size sets the range reported to the
     * adapter.
     */
    private ArrayList<HashMap<String, Object>> listmap1 = new ArrayList<>();

    @Override
    public void lazyLoad() {
        // Starts a refresh on the layout, whose listener set in onInitView performs the first-page
        // request.
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentWallBinding viewBinding, FragmentActivity activity) {
        // Keeps up to 9999 off-screen item views cached instead of rebinding them when they scroll
        // back in.
        viewBinding.rv.setItemViewCacheSize(9999);
        viewBinding.srl.setOnRefreshListener(refreshLayout -> {
            // A refresh always restarts paging at the first page, whatever load-mores came before.
            offset = 0;
            if (wallTwo) {
                HttpRequest builder = new HttpRequest();
                // The URL is an encoded prefix, the query, an encoded middle part, the offset and
                // an encoded suffix, joined in that order; all four requests use this shape and
                // differ only in offset.
                builder.url = stringDecrypt("", 93) + query + stringDecrypt("", 93)
                        + offset + stringDecrypt("", 93);
                HttpCall call = builder.build();
                call.enqueue(new ResultCallback(1) {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onSuccess(Object body) {
                        try {
                            // The reply is nested two levels: the body object holds an object
                            // under one key, which holds the item array under another. Each step
                            // re-serializes with toJson so Gson can parse the untyped value as the
                            // target type.
                            map = new Gson().fromJson((String) body, new MapTypeToken().getType());
                            map = new Gson().fromJson(new Gson().toJson(map.get(decodeString(""))), new MapTypeToken().getType());
                            listmap = new Gson().fromJson(new Gson().toJson(map.get(decodeString(""))), new ListTypeToken().getType());
                            // A fresh adapter over the new listmap replaces the old one, so rows
                            // added by earlier load-mores are dropped after a refresh.
                            TransitionManager.beginDelayedTransition(viewBinding.rv, new AutoTransition());
                            WallTwoAdapter adapter = new WallTwoAdapter(listmap);
                            adapter.setOnItemClickListener(new listener.NoOpItemClickListener());
                            viewBinding.rv.setLayoutManager(new GridLayoutManager(context, 2));
                            viewBinding.rv.setAdapter(adapter);
                            viewBinding.srl.finishRefresh(true);
                        } catch (JsonParseException | NullPointerException e) {
                            e.printStackTrace();
                            viewBinding.srl.finishRefresh(false);
                        }

                    }

                    // Each anonymous callback carries its own copy of this decoder with its own
                    // constants; any exception is printed and gives an empty string instead of
                    // propagating.
                    public String decodeString(String encryptStr) {
                        try {
                            int strlen = encryptStr.length() / 2;
                            byte[] bytes = new byte[strlen];
                            char[] cs = encryptStr.toCharArray();
                            for (int i = 0; i < strlen; i++) {
                                bytes[i] = (byte) (("".indexOf(cs[i * 2]) << 4) | "".indexOf(cs[i * 2 + 1]));
                            }
                            byte mi = (byte) 6;
                            bytes[0] = (byte) (bytes[0] ^ 0x74);
                            for (int i = 1; i < strlen; i++) {
                                // bytes[i - 1] is already decoded when it is used: with bytes[0]
                                // decoded to 0x41, raw bytes[1] 0x30 and mi 0x06, bytes[1] becomes
                                // 0x41 ^ 0x30 ^ 0x06 = 0x77.
                                bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ mi);
                            }
                            return new String(bytes, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";
                    }

                    @Override
                    public void onFailure() {
                        // A network failure only ends the refresh; offset is already 0 and the
                        // grid keeps its current adapter.
                        viewBinding.srl.finishRefresh(false);
                    }
                });
            } else {
                HttpRequest builder = new HttpRequest();
                builder.url = stringDecrypt("", 93) + query + stringDecrypt("", 93)
                        + offset + stringDecrypt("", 93);
                HttpCall call = builder.build();
                // Same parsing as the two-column branch, but with its own key-decoding constants
                // and a three-column WallOneAdapter.
                call.enqueue(new ResultCallback(1) {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onSuccess(Object body) {
                        try {
                            map = new Gson().fromJson((String) body, new MapTypeToken().getType());
                            map = new Gson().fromJson(new Gson().toJson(map.get(decodeString(""))), new MapTypeToken().getType());
                            listmap = new Gson().fromJson(new Gson().toJson(map.get(decodeString(""))), new ListTypeToken().getType());
                            TransitionManager.beginDelayedTransition(viewBinding.rv, new AutoTransition());
                            WallOneAdapter adapter = new WallOneAdapter(listmap);
                            adapter.setOnItemClickListener(new listener.NoOpItemClickListener());
                            viewBinding.rv.setLayoutManager(new GridLayoutManager(context, 3));
                            viewBinding.rv.setAdapter(adapter);
                            viewBinding.srl.finishRefresh(true);
                        } catch (JsonParseException | NullPointerException e) {
                            e.printStackTrace();
                            viewBinding.srl.finishRefresh(false);
                        }

                    }

                    public String decodeString(String encryptStr) {
                        try {
                            int strlen = encryptStr.length() / 2;
                            byte[] bytes = new byte[strlen];
                            char[] cs = encryptStr.toCharArray();
                            for (int i = 0; i < strlen; i++) {
                                bytes[i] = (byte) (("".indexOf(cs[i * 2]) << 4) | "".indexOf(cs[i * 2 + 1]));
                            }
                            byte mi = (byte) 95;
                            bytes[0] = (byte) (bytes[0] ^ 0xa);
                            for (int i = 1; i < strlen; i++) {
                                bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ mi);
                            }
                            return new String(bytes, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";
                    }

                    @Override
                    public void onFailure() {
                        viewBinding.srl.finishRefresh(false);
                    }
                });
            }
        });
        viewBinding.srl.setOnLoadMoreListener(refreshLayout -> {
            if (wallTwo) {
                // offset is advanced before the request is built, so the URL asks for the next
                // page; each failure path below subtracts 30 again so a retry asks for the same
                // page.
                offset = offset + 30;
                HttpRequest builder = new HttpRequest();
                builder.url = stringDecrypt("", 93) + query + stringDecrypt("", 93)
                        + offset + stringDecrypt("", 93);
                HttpCall call = builder.build();
                call.enqueue(new ResultCallback(1) {
                    @Override
                    public void onSuccess(Object body) {
                        try {
                            map = new Gson().fromJson((String) body, new MapTypeToken().getType());
                            map = new Gson().fromJson(new Gson().toJson(map.get(decodeString(""))), new MapTypeToken().getType());
                            // The page is parsed into listmap1 first so its size is still known
                            // after it is appended to listmap.
                            listmap1 = new Gson().fromJson(new Gson().toJson(map.get(decodeString(""))), new ListTypeToken().getType());
                            listmap.addAll(listmap1);
                            TransitionManager.beginDelayedTransition(viewBinding.rv, new AutoTransition());
                            // New rows start where the old list ended: with 30 shown and 30
                            // fetched, listmap has 60 and rows 30 to 59 are reported inserted.
                            // With no adapter yet, requireNonNull throws NullPointerException,
                            // which the catch treats as a failed load.
                            Objects.requireNonNull(viewBinding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - listmap1.size(), listmap1.size());
                            viewBinding.srl.finishLoadMore(true);
                        } catch (JsonParseException | NullPointerException e) {
                            e.printStackTrace();
                            viewBinding.srl.finishLoadMore(false);
                            // Undoes the advance made in the listener so offset again matches the
                            // last page requested successfully.
                            offset = offset - 30;
                        }
                    }

                    public String decodeString(String encryptStr) {
                        try {
                            int strlen = encryptStr.length() / 2;
                            byte[] bytes = new byte[strlen];
                            char[] cs = encryptStr.toCharArray();
                            for (int i = 0; i < strlen; i++) {
                                bytes[i] = (byte) (("".indexOf(cs[i * 2]) << 4) | "".indexOf(cs[i * 2 + 1]));
                            }
                            byte mi = (byte) 33;
                            bytes[0] = (byte) (bytes[0] ^ 0xf);
                            for (int i = 1; i < strlen; i++) {
                                bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ mi);
                            }
                            return new String(bytes, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";
                    }

                    @Override
                    public void onFailure() {
                        viewBinding.srl.finishLoadMore(false);
                        // A network failure rolls offset back the same way as a parse failure.
                        offset = offset - 30;
                    }
                });
            } else {
                // Same paging as the two-column branch: advance by 30, append on success, roll
                // back on either kind of failure.
                offset = offset + 30;
                HttpRequest builder = new HttpRequest();
                builder.url = stringDecrypt("", 93) + query + stringDecrypt("", 93)
                        + offset + stringDecrypt("", 93);
                HttpCall call = builder.build();
                call.enqueue(new ResultCallback(1) {
                    @Override
                    public void onSuccess(Object body) {
                        try {
                            map = new Gson().fromJson((String) body, new MapTypeToken().getType());
                            map = new Gson().fromJson(new Gson().toJson(map.get(decodeString(""))), new MapTypeToken().getType());
                            listmap1 = new Gson().fromJson(new Gson().toJson(map.get(decodeString(""))), new ListTypeToken().getType());
                            listmap.addAll(listmap1);
                            TransitionManager.beginDelayedTransition(viewBinding.rv, new AutoTransition());
                            Objects.requireNonNull(viewBinding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - listmap1.size(), listmap1.size());
                            viewBinding.srl.finishLoadMore(true);
                        } catch (JsonParseException | NullPointerException e) {
                            e.printStackTrace();
                            viewBinding.srl.finishLoadMore(false);
                            offset = offset - 30;
                        }
                    }

                    public String decodeString(String encryptStr) {
                        try {
                            int strlen = encryptStr.length() / 2;
                            byte[] bytes = new byte[strlen];
                            char[] cs = encryptStr.toCharArray();
                            for (int i = 0; i < strlen; i++) {
                                bytes[i] = (byte) (("".indexOf(cs[i * 2]) << 4) | "".indexOf(cs[i * 2 + 1]));
                            }
                            byte mi = (byte) 45;
                            bytes[0] = (byte) (bytes[0] ^ 0x40);
                            for (int i = 1; i < strlen; i++) {
                                bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ mi);
                            }
                            return new String(bytes, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";
                    }

                    @Override
                    public void onFailure() {
                        viewBinding.srl.finishLoadMore(false);
                        offset = offset - 30;
                    }
                });
            }
        });
    }

    // Decodes a hex-style encoded string with a rolling XOR derived from the key.
    public static String stringDecrypt(String encryptStr,int key){
        try {
            // Integer division drops an odd trailing character, so 7 input characters give 3
            // bytes.
            int strlen=encryptStr.length() / 2;
            byte[] bytes=new byte[strlen];
            char[] cs=encryptStr.toCharArray();
            for (int i=0;i<strlen;i++){
                bytes[i] = (byte) (("".indexOf(cs[i * 2]) << 4) | "".indexOf(cs[i * 2 + 1]));
            }
            // mi depends on key: for the key 93 used by every URL piece here, 0x5D ^ 0x54 gives
            // 0x09. The first byte's XOR constant does not depend on key.
            byte mi= (byte) (key ^ 0x54);
            bytes[0] = (byte) (bytes[0] ^ 0x1e);
            for (int i = 1; i < strlen; i++) {
                bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ mi);
            }
            return new String(bytes,"");
        } catch (Exception e) {
            // Any exception is printed and an empty string is returned, so code building URLs from
            // these pieces never sees an exception from here.
            e.printStackTrace();
        }
        return "";
    }
}
