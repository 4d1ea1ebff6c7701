/*
 * Shows a paged music list for one search query and plays a chosen track in a bottom sheet. A
 * refresh resets page to zero and hands the reply to MusicOneFragment$4, which replaces listmap
 * and the adapter. Load-more raises page, appends the parsed items to listmap and notifies the
 * existing adapter, and rolls page back on failure. playMusic fetches a track's stream address,
 * opens the player sheet and points the shared MediaPlayer at it, while runnable pushes the
 * playback position into seekBar once a second. stringDecrypt and the nested decoders turn
 * hex-pair strings into URL parts, header names and JSON keys.
 */
package com.ralverel.jsrjk.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.webkit.WebSettings;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ralverel.jsrjk.R;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.DialogMusicPlayBinding;
import com.ralverel.jsrjk.databinding.FragmentMusicOneBinding;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

public class MusicOneFragment extends BaseFragment<FragmentMusicOneBinding> {
    public Handler handler;
    public Slider seekBar;
    public Runnable runnable;
    public MediaPlayer mediaPlayer;
    /**
     * MusicOneFragment$4 replaces this list on refresh, while load-more appends to it in place and
     * then notifies the adapter built from it.
     */
    ArrayList<HashMap<String, Object>> listmap=new ArrayList<>();
    private ArrayList<HashMap<String, Object>> morelistmap;
    /**
     * Page index sent in each list request: refresh sets it to 0, and load-more raises it before
     * the request and lowers it again on failure.
     */
    private int page = 0;
    private String query;
    /**
     * While false, runnable still reads the position but leaves the slider alone.
     */
    boolean tracking = true;

    // the fragment manager re-creates the page with no arguments after rotation or a process restore
    public MusicOneFragment() {
        this("");
    }

    public MusicOneFragment(String query) {
        this.morelistmap = new ArrayList<>();
        // The handler is bound to the looper of the thread that constructs the fragment, so
        // runnable runs on that thread.
        this.handler = new Handler(Looper.myLooper());
        // Moves the seek bar to the playback position once per second
        this.runnable = new Runnable() {
            @Override
            public final void run() {
                if (mediaPlayer.isPlaying()) {
                    long position = mediaPlayer.getCurrentPosition();
                    if (tracking) {
                        seekBar.setValue((int) position);
                    }
                }
                // Reposts itself whether or not playback is running, so the loop continues until
                // onDestroyView removes it.
                handler.postDelayed(this, 1000L);
            }
        };
        this.query = query;
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentMusicOneBinding binding, FragmentActivity activity) {
        // Keeps up to 9999 off-screen item views cached; each load-more later resets this to the
        // list size.
        binding.rv.setItemViewCacheSize(9999);
        mediaPlayer = new MediaPlayer();
        binding.srl.setOnRefreshListener(new MusicListeners.RefreshListener(this, binding, 0));
        binding.srl.setOnLoadMoreListener(new ClickListeners.LoadMoreListener(1, this, binding));
    }

    private void refreshList(FragmentMusicOneBinding binding, RefreshLayout refreshLayout) {
        // Starting again from 0 means the next load-more asks for page 1.
        page = 0;
        http.HttpRequest httpRequest = new http.HttpRequest();
        // The URL puts the page number and query between decoded fixed parts. query is whatever
        // refresh last stored, or empty from the no-argument constructor.
        httpRequest.url = stringDecrypt("", 31) + page + stringDecrypt("", 31) + query + stringDecrypt("", 31);
        httpRequest.build().enqueue(new MusicOneFragment$4(this, binding));
    }

    private void loadMoreList(FragmentMusicOneBinding binding, RefreshLayout refreshLayout) {
        // Raised before the request so the URL carries the next page; both failure paths undo it,
        // so a retry asks for the same page.
        page++;
        http.HttpRequest httpRequest = new http.HttpRequest();
        httpRequest.url = stringDecrypt("", 31) + page + stringDecrypt("", 31) + query + stringDecrypt("", 31);
        httpRequest.build().enqueue(new util.ResultCallback(1) {
            @Override
            public final void onSuccess(Object response) {
                String responseBody = (String) response;
                try {
                    HashMap<String, Object> jsonObject = new Gson().fromJson(responseBody, new MapTypeToken().getType());
                    morelistmap = new Gson().fromJson(new Gson().toJson(jsonObject.get(decodeKey())), new ListTypeToken().getType());
                    listmap.addAll(morelistmap);
                    binding.rv.setItemViewCacheSize(listmap.size());
                    // New items sit at the end, so the inserted range starts at the old size. With
                    // 20 items and 10 more, listmap.size() is 30 and the range starts at 20 with
                    // count 10. requireNonNull throws if no adapter is set yet, and that
                    // NullPointerException lands in the catch below.
                    Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - morelistmap.size(), morelistmap.size());
                    binding.getRoot().finishLoadMore(true);
                } catch (JsonParseException | NullPointerException e) {
                    e.printStackTrace();
                    binding.getRoot().finishLoadMore(false);
                    page--;
                }
            }

            // Decodes a fixed hex-encoded, XOR-chained key
            public static String decodeKey() {
                try {
                    char[] chars = "".toCharArray();
                    byte[] bytes = new byte[7];
                    for (int i = 0; i < 7; i++) {
                        int index = i * 2;
                        int high = "".indexOf(chars[index]) << 4;
                        bytes[i] = (byte) ("".indexOf(chars[index + 1]) | high);
                    }
                    byte mask = (byte) 32;
                    byte current = (byte) (bytes[0] ^ 0x6a);
                    bytes[0] = current;
                    for (int i = 1; i < 7; i++) {
                        current = (byte) (current ^ bytes[i] ^ mask);
                        bytes[i] = current;
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public final void onFailure() {
                binding.getRoot().finishLoadMore(false);
                page--;
            }
        });
    }

    public static void onLoadMore(MusicOneFragment fragment, FragmentMusicOneBinding binding, RefreshLayout refreshLayout) {
        fragment.loadMoreList(binding, refreshLayout);
    }

    public static void onRefresh(MusicOneFragment fragment, FragmentMusicOneBinding binding, SmartRefreshLayout refreshLayout) {
        fragment.refreshList(binding, refreshLayout);
    }

    final void playMusic(HashMap<String, Object> item) {
        http.HttpRequest httpRequest = new http.HttpRequest();
        // The track URL wraps one field of the clicked item between two decoded fixed parts.
        httpRequest.url = stringDecrypt("", 31) + item.get(stringDecrypt("", 31)) + stringDecrypt("", 31);
        // Sends the WebView default user agent, plus a second header whose value ends with the
        // current query.
        httpRequest.addHeader(stringDecrypt("", 31), WebSettings.getDefaultUserAgent(context));
        httpRequest.addHeader(stringDecrypt("", 31), stringDecrypt("", 31) + query);
        httpRequest.build().enqueue(new util.ResultCallback(1) {
            @Override
            public final void onSuccess(Object response) {
                // 处理成功响应
                String responseBody = (String) response;
                // The loading dialog is closed here on success and in onFailure, so it closes
                // whatever the reply holds.
                util.Utils.loadingDialog.dismiss();
                try {
                    HashMap<String, Object> jsonObject = new Gson().fromJson(responseBody,new MapTypeToken().getType());
                    DialogMusicPlayBinding dialogmusicplayBinding = DialogMusicPlayBinding.inflate(LayoutInflater.from(context));
                    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
                    bottomSheetDialog.setContentView(dialogmusicplayBinding.getRoot());
                    bottomSheetDialog.setOnShowListener(new MusicListeners.ShowListener(MusicOneFragment.this, bottomSheetDialog, dialogmusicplayBinding));
                    bottomSheetDialog.setOnDismissListener(new MusicListeners.DismissListener(MusicOneFragment.this));
                    bottomSheetDialog.show();
                    bottomSheetDialog.getWindow().setWindowAnimations(R.style.BottomSheetDialogAnim);
                    util.Utils.setCorners(context, dialogmusicplayBinding.getRoot(), 36, 36, 0, 0);
                    dialogmusicplayBinding.title.setText(String.valueOf(item.get(decodeString(""))));
                    dialogmusicplayBinding.subTitle.setText(String.valueOf(item.get(decodeString(""))));
                    // From here runnable writes the playback position to this dialog's slider.
                    seekBar = dialogmusicplayBinding.seekbar;
                    // reset returns MediaPlayer to the Idle state, the only state that accepts a
                    // new data source, even after an earlier track or an error. prepareAsync
                    // returns at once, and playback start is left to the prepared listener.
                    try {
                        // 重置MediaPlayer，确保它不处于错误状态
                        mediaPlayer.reset();
                        // 设置新的音频源
                        mediaPlayer.setDataSource(String.valueOf(jsonObject.get(decodeString(""))));
                        // 异步准备MediaPlayer
                        mediaPlayer.prepareAsync();
                        // 设置当音频准备好后的回调
                        mediaPlayer.setOnPreparedListener(new MusicListeners.PreparedListener(MusicOneFragment.this));
                        // 设置播放完成后的回调
                        mediaPlayer.setOnCompletionListener(new MusicListeners.CompletionListener(bottomSheetDialog));
                    } catch (IOException e) {
                        // 捕获设置数据源可能会抛出的IOException
                        e.printStackTrace();
                    }
                    // Wired outside the inner try, so the close button still works when
                    // setDataSource fails and nothing is prepared.
                    dialogmusicplayBinding.button1.setOnClickListener(new ClickListeners.DismissClickListener(bottomSheetDialog, 1));
                } catch (JsonParseException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // Decodes a hex-encoded, XOR-chained string
            public static String decodeString(String s) {
                try {
                    // Decodes the same way as stringDecrypt, but with mask 17 and first-byte
                    // constant 8.
                    int length = s.length() / 2;
                    char[] chars = s.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int index = i * 2;
                        int high = "".indexOf(chars[index]) << 4;
                        bytes[i] = (byte) ("".indexOf(chars[index + 1]) | high);
                    }
                    byte mask = (byte) 17;
                    byte current = (byte) (bytes[0] ^ 8);
                    bytes[0] = current;
                    for (int i = 1; i < length; i++) {
                        current = (byte) (current ^ bytes[i] ^ mask);
                        bytes[i] = current;
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public final void onFailure() {
                util.Utils.loadingDialog.dismiss();
            }
        });
    }

    public void refresh(String query) {
        // Because the query is stored before autoRefresh, the refresh listener set in onInitView
        // builds its URL from the new query.
        this.query = query;
        binding.srl.autoRefresh();
    }

    @Override
    public void lazyLoad() {
        // Starts the same refresh as a pull gesture, so a lazy load fetches the first page through
        // refreshList.
        binding.srl.autoRefresh();
    }

    public final String formatTime(int milliseconds) {
        // The milliseconds become an instant after the epoch and are formatted in the device's
        // default time zone, so any hour field in the pattern shifts by the zone offset.
        Date date = new Date(milliseconds);
        SimpleDateFormat sdf = new SimpleDateFormat(stringDecrypt("", 31));
        return sdf.format(date);
    }

    // Decodes a hex-encoded, XOR-chained string with the given key
    public static String stringDecrypt(String s, int key) {
        try {
            // Each character pair maps to one byte through its positions in the lookup string,
            // high nibble first; an odd trailing character is dropped.
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int index = i * 2;
                int high = "".indexOf(chars[index]) << 4;
                bytes[i] = (byte) ("".indexOf(chars[index + 1]) | high);
            }
            // With key 31, as the calls here pass, the mask is 0x1F ^ 0x68 = 0x77.
            byte mask = (byte) (key ^ 0x68);
            byte current = (byte) (bytes[0] ^ 0x14);
            bytes[0] = current;
            // Each decoded byte feeds the next one, so decoding must run front to back, and one
            // wrong pair corrupts all later bytes.
            for (int i = 1; i < length; i++) {
                current = (byte) (current ^ bytes[i] ^ mask);
                bytes[i] = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // each new view makes its own player: the old one is released with its view
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the self-reposting position loop before the player is released, so the loop cannot
        // read a released player.
        handler.removeCallbacks(runnable);
        mediaPlayer.release();
    }
}
