/*
 * Shows a paged, pull-to-refresh list of music results for one query, and holds the playback state
 * that the row click listener works with. onInitView creates a MediaPlayer and hooks the refresh
 * layout's refresh and load-more events to refreshList and loadMoreList, and lazyLoad starts the
 * first refresh. Both send a form POST carrying pageIndex and query, then parse the JSON reply
 * with Gson into a list of maps: a refresh builds a new adapter, and load-more appends rows and
 * reports the inserted range. The runnable copies the player position to seekBar once a second
 * until onDestroyView removes it and releases the player.
 */
package com.ralverel.jsrjk.fragment;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.google.android.material.slider.Slider;
import com.ralverel.jsrjk.adapter.MusicTwoAdapter;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentMusicTwoBinding;
import listener.LoadMoreOrPlayListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import http.FormRequest;
import com.google.gson.JsonParseException;
import com.google.gson.Gson;
import util.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

public class MusicTwoFragment extends BaseFragment<FragmentMusicTwoBinding> {

    // 列表数据
    ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    // 集合数组 获取更多的
    private ArrayList<HashMap<String, Object>> morelistmap = new ArrayList<>();

    // 当前页码
    private int pageIndex = 1;

    /**
     * Sent as the last form parameter of every refresh and load-more request.
     */
    private String query;

    // the fragment manager re-creates the page with no arguments after rotation or a process restore
    public MusicTwoFragment() {
        this("");
    }

    public MusicTwoFragment(String query) {
        this.query = query;
    }

    public MediaPlayer mediaPlayer;
    public Slider seekBar;
    /**
     * When false, the runnable leaves seekBar untouched but keeps rescheduling itself. Nothing in
     * this class changes it.
     */
    boolean tracking = true;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the runnable runs on that
     * thread.
     */
    public Handler handler = new Handler(Looper.myLooper());
    // 每秒把播放进度同步到进度条
    public Runnable runnable = () -> {
        // mediaPlayer and seekBar must both be set before the runnable is first posted. While the
        // player is paused, the slider keeps its last value.
        if (mediaPlayer.isPlaying()) {
            long currentPosition = mediaPlayer.getCurrentPosition();
            if (tracking)
                seekBar.setValue((int) currentPosition);

        }
        // Reschedules itself on every run, so one posting yields an endless one-second loop. Only
        // onDestroyView stops it, and posting it twice would start a second loop.
        handler.postDelayed(this.runnable, 1000);
    };

    /**
     * Wraps the millisecond count in a Date and formats it with a pattern produced by
     * stringDecrypt, building a new formatter on each call.
     */
    public final String formatTime(int duration) {
        final Date date = new Date(duration);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat(stringDecrypt("", 40));
        return dateFormat.format(date);
    }

    // 解密混淆后的字符串
    public static String stringDecrypt(String input, int i) {
        // The second argument only changes the chaining key. Every call in this class passes 40,
        // which gives a key of 0x43 ^ 0x28 = 0x6B.
        int xorKey = 0x43 ^ i;
        int xorS0 = 0x54;
        try {
            // Reads the input as character pairs, one byte per pair. The high nybble is the first
            // character's index in the lookup string and the low nybble the second's, and an odd
            // trailing character is ignored.
            int length = input.length() / 2;
            char[] hexDigits = input.toCharArray();
            byte[] decryptedBytes = new byte[length];

            for (int i1 = 0; i1 < length; i1++) {
                int leftNybble = ("".indexOf(hexDigits[i1 * 2]) << 4);
                decryptedBytes[i1] = (byte) (leftNybble | "".indexOf(hexDigits[i1 * 2 + 1]));
            }

            // Byte 0 is XORed with 0x54. Each later byte is XORed with the already converted
            // previous byte and the key; for example, raw bytes 0x10, 0x20 give 0x10^0x54 = 0x44,
            // then 0x44^0x20^0x6B = 0x0F.
            decryptedBytes[0] = (byte) (decryptedBytes[0] ^ xorS0);
            for (int i2 = 1; i2 < length; i2++) {
                decryptedBytes[i2] = (byte) (decryptedBytes[i2 - 1] ^ decryptedBytes[i2] ^ xorKey);
            }

            return new String(decryptedBytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 下拉刷新
    private void refreshList(FragmentMusicTwoBinding binding, RefreshLayout refreshLayout) {
        // Reset before the request is built so the request asks for the first page.
        pageIndex = 1;
        // The URL and the other parameters come from stringDecrypt, so only the page number and
        // query vary between requests.
        var request = new FormRequest();
        request.url = stringDecrypt("", 40);
        request.addParam(stringDecrypt("", 40), stringDecrypt("", 40));
        request.addParam(stringDecrypt("", 40), String.valueOf(pageIndex));
        request.addParam(stringDecrypt("", 40), stringDecrypt("", 40));
        request.addParam(stringDecrypt("", 40), query);
        request.post().enqueue(new ResultCallback(1) {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onSuccess(Object result) {
                String data = (String) result;
                try {
                    // Replaces listmap with a new list of the type given by ListTypeToken. A parse
                    // error or NullPointerException ends the refresh as failed without reaching
                    // setAdapter.
                    listmap = new Gson().fromJson(data,new ListTypeToken().getType());
                    // Started before setAdapter so that the swap of the whole list animates.
                    TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
                    var adapter = new MusicTwoAdapter(listmap);
                    // Each refresh builds a fresh adapter, whose click listener is given this
                    // fragment.
                    adapter.setOnItemClickListener(new LoadMoreOrPlayListener(MusicTwoFragment.this));
                    binding.rv.setAdapter(adapter);
                    binding.getRoot().finishRefresh(true);
                } catch (JsonParseException | NullPointerException e) {
                    e.printStackTrace();
                    binding.getRoot().finishRefresh(false);
                }
            }

            // 解密混淆后的字符串
            public static String decryptString(String input) {
                // Uses the same pair-to-byte and chaining scheme as stringDecrypt, but with a
                // fixed key of 3 and a first-byte constant of 0x21.
                int xorKey = 3;
                int xorS0 = 0x21;
                try {
                    int length = input.length() / 2;
                    char[] hexDigits = input.toCharArray();
                    byte[] decryptedBytes = new byte[length];

                    for (int i1 = 0; i1 < length; i1++) {
                        int leftNybble = ("".indexOf(hexDigits[i1 * 2]) << 4);
                        decryptedBytes[i1] = (byte) (leftNybble | "".indexOf(hexDigits[i1 * 2 + 1]));
                    }

                    decryptedBytes[0] = (byte) (decryptedBytes[0] ^ xorS0);
                    for (int i2 = 1; i2 < length; i2++) {
                        decryptedBytes[i2] = (byte) (decryptedBytes[i2 - 1] ^ decryptedBytes[i2] ^ xorKey);
                    }

                    return new String(decryptedBytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onFailure() {
                // A failed refresh only stops the header; pageIndex is already 1.
                binding.getRoot().finishRefresh(false);
            }
        });
    }


    private void loadMoreList(FragmentMusicTwoBinding binding, RefreshLayout refreshLayout) {
        // Raised before sending so the request asks for the next page. Both failure paths lower it
        // again, so after a first page the request asks for page 2, and on failure it drops back
        // to 1 and the next attempt repeats page 2.
        pageIndex++;
        var request = new FormRequest();
        request.url = stringDecrypt("", 40);
        request.addParam(stringDecrypt("", 40), stringDecrypt("", 40));
        request.addParam(stringDecrypt("", 40), String.valueOf(pageIndex));
        request.addParam(stringDecrypt("", 40), stringDecrypt("", 40));
        request.addParam(stringDecrypt("", 40), query);
        request.post().enqueue(new ResultCallback(1) {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onSuccess(Object result) {
                String data = (String) result;
                try {
                    morelistmap = new Gson().fromJson(data,new ListTypeToken().getType());
                    // The new rows are appended in place to the list the rows are shown from.
                    listmap.addAll(morelistmap);
                    // Grows the view cache with the list so that every loaded row stays cached.
                    binding.rv.setItemViewCacheSize(listmap.size()); // 优化预加载缓存大小
                    // The range starts at the new size minus the page size: 20 rows plus 10 new
                    // ones insert at 20 with a count of 10. With no adapter yet, requireNonNull
                    // throws, and the catch marks the load as failed.
                    Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - morelistmap.size(),morelistmap.size());
                    binding.getRoot().finishLoadMore(true);
                } catch (JsonParseException | NullPointerException e) {
                    e.printStackTrace();
                    binding.getRoot().finishLoadMore(false);
                    pageIndex--;
                }
            }

            @Override
            public void onFailure() {
                binding.getRoot().finishLoadMore(false);
                pageIndex--;
            }
        });
    }

    @Override
    public void lazyLoad() {
        // autoRefresh fires the refresh listener, so the first load runs through refreshList.
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentMusicTwoBinding binding, FragmentActivity activity) {
        // A cache size this large keeps every built row view instead of recycling it.
        binding.rv.setItemViewCacheSize(9999); // 优化预加载缓存大小
        // Each new view gets its own player, the one that onDestroyView releases.
        mediaPlayer = new MediaPlayer();
        // 设置下拉刷新监听
        binding.srl.setOnRefreshListener(layout -> refreshList(binding, layout));
        // 设置加载更多监听
        binding.srl.setOnLoadMoreListener(layout -> loadMoreList(binding, layout));
    }

    // each new view makes its own player: the old one is released with its view
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback is removed before release, because isPlaying on a released MediaPlayer
        // throws IllegalStateException.
        handler.removeCallbacks(runnable);
        mediaPlayer.release();
    }
}
