/*
 * Picks the short-video API entry whose index arrives in the intent. Its JSON header and body
 * strings are parsed into maps, and the first link found in the intent text is sent either through
 * an HttpRequest or as a form POST. Responses go to ShortVideoActivity$1 or ShortVideoActivity$3.
 * initActivity builds the RecyclerView adapter over listmap before calling initData.
 */
package com.ralverel.jsrjk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.ralverel.jsrjk.adapter.ShortVideoAdapter;
import com.ralverel.jsrjk.base.BaseActivity;
import com.ralverel.jsrjk.databinding.ActivityShortVideoBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import http.FormRequest;
import http.HttpRequest;
import com.google.gson.Gson;
import listeners.ItemClickListener;
import listeners.ShortVideoBackListener;
import listeners.ShortVideoPostProbeTask;
import listeners.ShortVideoProbeTask;
import com.google.gson.reflect.TypeToken;
import util.LinkFinder;
import util.Utils;
import utils.DialogShowListener;
import util.ResultCallback;

public class ShortVideoActivity extends BaseActivity<ActivityShortVideoBinding> {
public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();

 public ShortVideoAdapter shortVideoAdapter;
private static void itemClick(View itemView, HashMap hashMap, int pos) {
}

    private void getVideoUrl(String url, String decodePath, HashMap<String,String> header, HashMap<String,String> postdata, String inputtext) {
        // On this match, the first link in inputtext is appended to the API url and sent with the
        // given headers and params.
        if(decodePath.equals(stringDecrypt("",24))) {
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.headers = header;
            httpRequest.params = postdata;
            httpRequest.url = url + LinkFinder.firstLink(inputtext);
            httpRequest.build().enqueue(new ShortVideoActivity$1(this));
        }
        // On this match, the headers and params are posted as a form to the bare API url; the link
        // reaches the server only inside postdata.
        if(decodePath.equals(stringDecrypt("",24))) {
            FormRequest formRequest = new FormRequest();
            formRequest.headers = header;
            formRequest.params = postdata;
            formRequest.url = url;
            formRequest.post().enqueue(new ShortVideoActivity$3(this));
        }
    }
    private void initData() {
        // The index defaults to 0 when the extra is absent. An index past the end of
        // shortvideo_api makes get throw.
        int pos = getIntent().getIntExtra(stringDecrypt("",24),0);
          // Arguments in order: API url, decodePath, headers parsed from a JSON string through a
          // Gson TypeToken, and a body parsed the same way. The body has every occurrence of one
          // decoded token replaced by the first link in the intent text before parsing. Last comes
          // the raw intent text.
          getVideoUrl(String.valueOf(FirstActivity.shortvideo_api.get(pos).get(stringDecrypt("",24)))
                ,String.valueOf(FirstActivity.shortvideo_api.get(pos).get(stringDecrypt("",24)))
                ,new Gson().fromJson(String.valueOf(FirstActivity.shortvideo_api.get(pos).get(stringDecrypt("",24))),new TypeToken<HashMap<String,String>>(){}.getType())

                ,new Gson().fromJson(String.valueOf(FirstActivity.shortvideo_api.get(pos).get(stringDecrypt("",24))).replace(stringDecrypt("",24), LinkFinder.firstLink(getIntent().getStringExtra(stringDecrypt("",24)))),new TypeToken<HashMap<String,String>>(){}.getType())
                ,getIntent().getStringExtra(stringDecrypt("",24)));

    }
    private void backClick(View v) {
        onBackPressed();
    }
    // Decodes a hex-encoded string with a chained XOR key.
    public static String stringDecrypt(String input, int shift) {
        try {
            // Each character pair forms one byte, high nibble first, from its position in the
            // lookup string; an odd trailing character is ignored.
            int len = input.length() / 2;
            char[] hexChars = input.toCharArray();
            byte[] data = new byte[len];

            for (int i = 0; i < len; i++) {
                int index = i * 2;
                int high = "".indexOf(hexChars[index]) << 4;
                int low = "".indexOf(hexChars[index + 1]);
                data[i] = (byte) (high | low);
            }

            // For the calls here, 24 ^ 101 = 125 is the key for every byte after the first.
            byte key = (byte) ((shift ^ 101) & 0xFF);
            // The first byte has its own constant, 105. Each later byte depends on the decoded
            // byte before it, so the order cannot change.
            data[0] = (byte) (data[0] ^ (105 & 0xFF));
            for (int i = 1; i < len; i++) {
                data[i] = (byte) (data[i - 1] ^ data[i] ^ key);
            }

            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Static entry points that let outside code reach the private itemClick and backClick
     * handlers.
     */
    public static void onItemClick(View itemView, HashMap hashMap, int pos) {
        itemClick(itemView, hashMap, pos);
    }
    public static void onBackClick(ShortVideoActivity shortVideoActivity, View view) {
        shortVideoActivity.backClick(view);
    }


    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.bg)
                .autoDarkModeEnable(true)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33)
                .init();
        binding.back.setOnClickListener(new ShortVideoBackListener(2, this));
        Utils.setCorners(context,binding.cardOne, 18, 18, 0, 0);
        Utils.setCorners(context,binding.cardTwo, 36, 36, 36, 36);
        // Keeps up to 9999 off-screen item views cached instead of recycling and rebinding them.
        binding.rv.setItemViewCacheSize(9999);
        // The adapter wraps the listmap object itself, so what listmap holds is what it displays.
        shortVideoAdapter = new ShortVideoAdapter(listmap);
        shortVideoAdapter.setOnItemClickListener(new ItemClickListener());
        SlideInUpAnimator slideInUpAnimator = new SlideInUpAnimator();
        // Newly added rows slide up over 200 ms.
        slideInUpAnimator.setAddDuration(200);
        binding.rv.setItemAnimator(slideInUpAnimator);
        binding.rv.setAdapter(shortVideoAdapter);
        // Runs last so the adapter is attached before any request starts.
        initData();

    }
}
