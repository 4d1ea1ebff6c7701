/*
 * Shows a paged two-column staggered grid of items fetched over HTTP for the query given at
 * construction. A pull-to-refresh starts again from offset 0 and replaces the adapter, while a
 * load-more moves the offset on by 100 and appends to the same list. If that page fails, the
 * offset is rolled back. Both paths share the offset field, so each request reads the value its
 * own listener has just set.
 */
package com.ralverel.jsrjk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.ralverel.jsrjk.adapter.StickerAdapter;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentWallBinding;
import http.HttpRequest;
import com.google.gson.JsonParseException;
import com.google.gson.Gson;
import util.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class StickerFragment extends BaseFragment<FragmentWallBinding> {
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Holds every item shown so far; the refresh replaces it and load-more appends into it.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    /**
     * Holds only the last page from load-more, used to find where the new rows start.
     */
    private ArrayList<HashMap<String, Object>> listmap1 = new ArrayList<>();
    private String query;
    /**
     * Start index of the page last requested; it moves in steps of 100.
     */
    private int offset = 0;

    // the fragment manager re-creates the page with no arguments after rotation or a process restore
    public StickerFragment() {
        this("");
    }

    /**
     * The query is appended at the end of every request URL.
     */
    public StickerFragment(String query) {
        this.query = query;
    }

    @Override
    public void lazyLoad() {
        // Starts a refresh from code, which runs the refresh listener set in onInitView.
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentWallBinding binding,  FragmentActivity mActivity) {
        //图片缓存
        binding.rv.setItemViewCacheSize(9999);
        //下拉刷新
        binding.srl.setOnRefreshListener(refreshLayout -> {
            // Reset so a refresh always requests the first page.
            offset = 0;
            //联网
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.url = (stringDecrypt("", 46) + offset + stringDecrypt("", 46) + query);
            httpRequest.addParam(stringDecrypt("", 46), stringDecrypt("", 46));
            httpRequest.build().enqueue(new ResultCallback(1) {
                    @Override
                    @SuppressLint("SimpleDateFormat")
                    public void onSuccess(Object result) {
                        try {
                            listmap = new Gson().fromJson((String)result, new ListTypeToken().getType());
                            TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
                            // A new adapter and layout manager are built on every refresh, so the
                            // earlier list is dropped rather than merged.
                            StickerAdapter rvAdapter = new StickerAdapter(listmap);
                            rvAdapter.setOnItemClickListener(new listener.NoOpItemClickListener());
                            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                            // Old scroll listeners are removed first; otherwise each refresh would
                            // stack another one on the view.
                            binding.rv.clearOnScrollListeners();
                            binding.rv.addOnScrollListener(new ScrollListener(layoutManager));
                            binding.rv.setLayoutManager(layoutManager);
                            binding.rv.setItemAnimator(new DefaultItemAnimator());
                            binding.rv.setAdapter(rvAdapter);
                            // true reports a successful refresh; the catch below reports false
                            // when parsing fails or yields null.
                            binding.srl.finishRefresh(true);
                        }catch (JsonParseException | NullPointerException e) {
                            e.printStackTrace();
                            binding.srl.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onFailure() {
                        binding.srl.finishRefresh(false);
                    }
            });
        });
        //加载更多
        binding.srl.setOnLoadMoreListener(refreshLayout -> {
            // Advanced before the request so the URL asks for the next page; after pages at 0 and
            // 100, this one starts at 200.
            offset = offset + 100;
            //联网
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.url = (stringDecrypt("", 46) + offset + stringDecrypt("", 46) + query);
            httpRequest.addParam(stringDecrypt("", 46), stringDecrypt("", 46));
            httpRequest.build().enqueue(new ResultCallback(1) {
                @Override
                public void onSuccess(Object result) {
                    try {
                        listmap1 = new Gson().fromJson((String) result, new ListTypeToken().getType());
                        TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
                        // Appends into the list the refresh handed to StickerAdapter, so the
                        // adapter only needs a range-insert notice.
                        listmap.addAll(listmap1);
                        // The inserted range starts where the old data ended: with 100 rows and a
                        // 40-row page, the size becomes 140 and rows 100 to 139 are inserted.
                        Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - listmap1.size(), listmap1.size());
                        binding.srl.finishLoadMore(true);
                    }catch (JsonParseException | NullPointerException e) {
                        e.printStackTrace();
                        binding.srl.finishLoadMore(false);
                        // A null page makes addAll throw NullPointerException, caught here;
                        // stepping the offset back makes the next load-more ask for the same page.
                        offset = offset - 100;
                    }
                }
                @Override
                public void onFailure() {
                    binding.srl.finishLoadMore(false);
                    offset = offset - 100;
                }
            });
        });
    }

    /**
     * Turns each pair of characters into one byte, taking the high nibble from the first
     * character's index in a lookup string and the low nibble from the second. The first byte is
     * then XORed with 96, and each later byte with the already-processed byte before it and with
     * k. With i = 46, k = 46 ^ 56 = 22. Any exception is printed and yields an empty string.
     */
    public static String stringDecrypt(String result, int i){
        try {
            // An odd-length input drops its last character.
            int length = result.length() / 2;
            char[] hexChars = result.toCharArray();
            byte[] d = new byte[length];
            for (int m = 0; m < length; m++) {
                int idx = m * 2;
                int l = "".indexOf(hexChars[idx]) << 4;
                int r = "".indexOf(hexChars[idx + 1]);
                d[m] = (byte) (l | r);
            }
            byte k = (byte) (i ^ 56);
            d[0] = (byte) (d[0] ^ 96);
            for (int n = 1; n < length; n++) {
                d[n] = (byte) (d[n] ^ d[n - 1] ^ k);
            }
            return new String(d, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
