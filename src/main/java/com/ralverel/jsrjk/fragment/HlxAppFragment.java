/*
 * Shows a pull-to-refresh list of entries fetched over HTTP for the given query, twenty entries
 * per page. The refresh layout's listeners go through the static refresh and loadMore helpers.
 * onRefresh resets pageOffset to 0 and installs a new adapter over a freshly parsed listmap.
 * onLoadMore moves pageOffset forward by 20 and appends the next page to that same listmap.
 * Request URLs, the date pattern and the JSON field that holds the list are built at run time by
 * the XOR decoders stringDecrypt and decodeKey, and each view's MediaPlayer is released with it in
 * onDestroyView.
 */
package com.ralverel.jsrjk.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.google.android.material.slider.Slider;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ralverel.jsrjk.adapter.HlxAppAdapter;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentMusicTwoBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import util.ResultCallback;
import listener.HlxAppItemClickListener;
import http.HttpRequest;

public class HlxAppFragment extends BaseFragment<FragmentMusicTwoBinding> {
    /**
     * Appended as the last part of every request URL; it is an empty string when the no-argument
     * constructor is used.
     */
    private String query;

    /**
     * The rows on screen: onRefresh replaces this reference with the parsed page and gives it to a
     * new adapter, while onLoadMore appends to it in place.
     */
    private ArrayList<HashMap<String,Object>> listmap= new ArrayList<>();;
    /**
     * Holds only the most recently loaded page; its size tells the adapter how many rows were just
     * inserted.
     */
    private ArrayList<HashMap<String,Object>> morelistmap= new ArrayList<>();;
    /**
     * Number of entries to skip in the next load-more request: 0 after a refresh and 20 more per
     * load. For example, it is 40 after a refresh and two good loads, and a failing third load
     * moves it to 60 and back to 40.
     */
    private int pageOffset = 0;
    private Slider seekBar;
    private MediaPlayer mediaPlayer;
    /**
     * When false, the periodic task leaves the slider alone even while the player is running.
     */
    private boolean seekSyncEnabled = true;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the task below runs on
     * that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Runs once a second and copies the player's position into the slider while playing. It
     * reposts itself whether or not playback is on, so it keeps going until onDestroyView removes
     * it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                long currentPosition = mediaPlayer.getCurrentPosition();
                if (seekSyncEnabled) {
                    // The slider value is the position in milliseconds, so the slider's range has
                    // to be in milliseconds as well.
                    seekBar.setValue((int) currentPosition);
                }
            }
            handler.postDelayed(this, 1000);
        }
    };


    // the fragment manager re-creates the page with no arguments after rotation or a process restore
    public HlxAppFragment() {
        this("");
    }

    public HlxAppFragment(String query) {
        this.query=query;
    }

    /**
     * A new SimpleDateFormat is built on every call with the pattern from stringDecrypt, so calls
     * share no formatter state; Date reads the argument as milliseconds since the epoch.
     */
    private String formatTime(int milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat sdf = new SimpleDateFormat(stringDecrypt("", 46));
        return sdf.format(date);
    }

    /**
    * 懒加载
     */
    @Override
    public void lazyLoad() {
        // autoRefresh shows the refresh header and fires the listener set in onInitView, so the
        // first page arrives through onRefresh.
        binding.srl.autoRefresh();
    }
    /**
    * 初始化控件
     */
    @Override
    public void onInitView(Bundle savedInstanceState, FragmentMusicTwoBinding binding, FragmentActivity mContext) {
        // Keeps up to this many off-screen item views without rebinding them; onLoadMore later
        // resets it to the list size.
        binding.rv.setItemViewCacheSize(9999);    // 设置缓存大小
        // A new player for each view, paired with the release in onDestroyView.
        mediaPlayer = new MediaPlayer();
        // Both listeners pass this fragment and the binding to the static helpers, which forward
        // them to onRefresh and onLoadMore.
        binding.srl.setOnRefreshListener(refreshLayout -> refresh(this, binding, (SmartRefreshLayout) refreshLayout));
        binding.srl.setOnLoadMoreListener(refreshLayout -> loadMore(this, binding, refreshLayout));


    }

    private void onLoadMore(FragmentMusicTwoBinding binding, RefreshLayout event){
        // The offset moves forward before the URL is built, so the request asks for the next page;
        // both failure paths below undo this.
        pageOffset+= 20;
        // 使用HttpRequest工具类发起网络请求
        HttpRequest hlxAppRequest = new HttpRequest();
        // The URL is a decoded prefix, the current offset, a second decoded part and then the
        // query.
        hlxAppRequest.url = stringDecrypt("", 46)+pageOffset+stringDecrypt("", 46)+ query;
        hlxAppRequest.build().enqueue(new ResultCallback(1){
            @Override
            public void onSuccess(Object response){
                String result = (String) response;
                try {
                    // 解析JSON数据
                    HashMap<String, Object> data;
                    // A body that is not a JSON object throws JsonSyntaxException, which the catch
                    // below handles.
                    data = new Gson().fromJson(result,
                            new MapTypeToken().getType());
                    // 提取列表字段数据
                    Object listData = data.get(decodeKey());
                    // Serializing the parsed value and reading it back turns Gson's generic maps
                    // and lists into the declared list-of-HashMap type.
                    String morecontentData = new Gson().toJson(listData);
                    // 将字段数据转换为列表
                    morelistmap = new Gson().fromJson(morecontentData,
                        new ListTypeToken().getType());

                    // Adds in place, so the list the adapter was built with grows.
                    listmap.addAll(morelistmap);

                    binding.rv.setItemViewCacheSize(listmap.size());
                    // 设置数据

                    Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(listmap.size()-morelistmap.size(),morelistmap.size());
                    binding.getRoot().finishLoadMore(true);
                }catch (JsonSyntaxException | NullPointerException e){
                    e.printStackTrace();
                    binding.getRoot().finishLoadMore(false);
                    // Rolls the offset back so the next load-more asks for the same page again.
                    pageOffset -= 20;
                }
            }

            // 解密列表字段名
            public static String decodeKey() {
                // Turns hex character pairs into 8 bytes. Each character's position in the lookup
                // string is a 4-bit value, the first shifted into the high nibble. The bytes are
                // then decoded with a chained XOR and read with the named charset; any exception
                // gives an empty string.
                try {
                    byte[] encryptedBytes = new byte[8];
                    char[] hexArray = "".toCharArray();
                    for (int i = 0; i < encryptedBytes.length; i++) {
                        int index1 = "".indexOf(hexArray[2 * i]) << 4;
                        int index2 = "".indexOf(hexArray[2 * i + 1]);
                        encryptedBytes[i] = (byte)(index1 | index2);
                    }
                    byte key = (byte) 50;
                    // Only the first byte uses its own constant. Every later byte is XORed with
                    // the key and with the byte before it, which the loop has already decoded, so
                    // the loop must run forward.
                    encryptedBytes[0] = (byte)(encryptedBytes[0] ^ 0x2d);
                    for (int i = 1; i < encryptedBytes.length; i++) {
                        encryptedBytes[i] = (byte)(encryptedBytes[i] ^ key ^ encryptedBytes[i - 1]);
                    }
                    return new String(encryptedBytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onFailure(){
                // A failed request ends the load-more animation as failed and restores the offset,
                // as the parse-error path does.
                binding.getRoot().finishLoadMore(false);
                pageOffset -= 20;
            }
        });
    }
    private void onRefresh(FragmentMusicTwoBinding binding, RefreshLayout event){
        // A refresh always starts again at the first page.
        pageOffset= 0;
        // 使用HttpRequest工具类发起网络请求
        HttpRequest hlxAppRequest = new HttpRequest();
        // The first-page URL has no offset part: a decoded prefix and then the query.
        hlxAppRequest.url = stringDecrypt("", 46)+ query;
        hlxAppRequest.build().enqueue(new ResultCallback(1){
            @Override
            public void onSuccess(Object response){
                String result = (String) response;
                try {
                    // 解析JSON数据
                    HashMap<String, Object> data;
                    data = new Gson().fromJson(result,
                            new MapTypeToken().getType());
                    // 提取列表字段数据
                    Object listData = data.get(decodeKey());
                    String contentData = new Gson().toJson(listData);
                    // 将字段数据转换为列表
                    listmap = new Gson().fromJson(contentData,
                            new ListTypeToken().getType());
                    // 设置数据
                    TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
                    // Each refresh makes a new adapter, so rows from earlier load-more pages are
                    // dropped.
                    BaseAdapter adapter = new HlxAppAdapter(listmap);
                    adapter.setOnItemClickListener(new HlxAppItemClickListener());
                    binding.rv.setAdapter(adapter);

                    binding.getRoot().finishRefresh(true);
                }catch (JsonSyntaxException | NullPointerException e){
                    e.printStackTrace();
                    // On a parse failure the earlier list and adapter stay on screen.
                    binding.getRoot().finishRefresh(false);
                }
            }

            // 解密列表字段名
            public static String decodeKey() {
                // Same hex-and-chained-XOR scheme as the load-more decoder, but with its own key
                // and first-byte constant.
                try {
                    byte[] encryptedBytes = new byte[8];
                    char[] hexArray = "".toCharArray();
                    for (int i = 0; i < encryptedBytes.length; i++) {
                        int index1 = "".indexOf(hexArray[2 * i]) << 4;
                        int index2 = "".indexOf(hexArray[2 * i + 1]);
                        encryptedBytes[i] = (byte)(index1 | index2);
                    }
                    byte key = (byte) 36;
                    encryptedBytes[0] = (byte)(encryptedBytes[0] ^ 0x26);
                    for (int i = 1; i < encryptedBytes.length; i++) {
                        encryptedBytes[i] = (byte)(encryptedBytes[i] ^ key ^ encryptedBytes[i - 1]);
                    }
                    return new String(encryptedBytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onFailure(){
                // The old rows stay, and pageOffset is already 0 from the start of onRefresh.
                binding.getRoot().finishRefresh(false);
            }
        });
    }


    /**
     * Decodes a hex string of half its length in bytes; an odd trailing character is ignored. The
     * chaining key comes from j: 46 is 0x2e, and 0x2e XOR 0x1a gives 0x34 (52). The first byte is
     * XORed with 0x5b, and each later byte with that key and the already decoded byte before it.
     * Exceptions are printed and yield an empty string.
     */
    public static String stringDecrypt(String str, int j) {
        try {
            // 将字符串转换为字节数组
            byte[] encryptedBytes = new byte[str.length() / 2];
            char[] hexArray = str.toCharArray();
            for (int i = 0; i < encryptedBytes.length; i++) {
                int index1 = "".indexOf(hexArray[2 * i]) << 4;
                int index2 = "".indexOf(hexArray[2 * i + 1]);
                encryptedBytes[i] = (byte)(index1 | index2);
            }
            // 对每个字节进行解密
            byte prev = (byte)(j ^ 0x1a);
            encryptedBytes[0] = (byte)(encryptedBytes[0] ^ 0x5b);
            for (int i = 1; i < encryptedBytes.length; i++) {
                encryptedBytes[i] = (byte)(encryptedBytes[i] ^ prev ^ encryptedBytes[i - 1]);
            }
            // 将解密后的字节数组转换为字符串
            return new String(encryptedBytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Static bridge used by the load-more listener, forwarding to the instance method.
     */
    public static void loadMore(HlxAppFragment fragment, FragmentMusicTwoBinding fragmentMusicTwoBinding, RefreshLayout refreshEvent) {
        fragment.onLoadMore(fragmentMusicTwoBinding,refreshEvent);
    }

    /**
     * Static bridge used by the refresh listener.
     */
    public static void refresh(HlxAppFragment fragment, FragmentMusicTwoBinding fragmentMusicTwoBinding, SmartRefreshLayout layout) {
        fragment.onRefresh(fragmentMusicTwoBinding,layout);
    }

    // each new view makes its own player: the old one is released with its view
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending ticks are removed before the player is released, so the task never queries a
        // released player.
        handler.removeCallbacks(runnable);
        mediaPlayer.release();
    }
}
