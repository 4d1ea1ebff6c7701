/*
 * Screen that loads one API entry from FirstActivity.atlas_api, chosen by an int intent extra, and
 * queries it. initActivity sets up the status bar, the list and its adapter, and only then calls
 * initData, because the response callbacks change the list and button views. initData builds the
 * URL, headers and body from the entry and getVideoUrl sends a GET or a form POST depending on a
 * path value. AtlasActivity$1 or AtlasActivity$3 then takes over the response. Every key and
 * compared value is kept encoded and rebuilt with stringDecrypt.
 */
package com.ralverel.jsrjk;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.ralverel.jsrjk.adapter.ShortVideoAdapter;
import com.ralverel.jsrjk.base.BaseActivity;
import com.ralverel.jsrjk.databinding.ActivityAtlasBinding;

import java.util.ArrayList;
import java.util.HashMap;

import http.FormRequest;
import http.HttpRequest;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;
import util.LinkFinder;
import util.Utils;

public class AtlasActivity extends BaseActivity<ActivityAtlasBinding> {
    public ShortVideoAdapter shortVideoAdapter;
    /**
     * Passed to the adapter at setup, so rows are backed by this list.
     */
    public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Row clicks are accepted but do nothing.
     */
    private static void onEmptyClick(View v, HashMap<String, Object> map, int p) {

    }
    /**
     * The GET branch appends the first link found in result to the base URL, while the POST branch
     * sends to the base URL unchanged; both use the same headers and parameters.
     */
    private void getVideoUrl(String url, String decodePath, HashMap<String, String> headMap, HashMap<String, String> bodyMap, String result) {
        if (decodePath.equals(stringDecrypt("", 3))) {
            HttpRequest request = new HttpRequest();
            request.headers = headMap;
            request.params = bodyMap;
            request.url = url + LinkFinder.firstLink(result);
            request.build().enqueue(new AtlasActivity$1(this));
        }
        if (decodePath.equals(stringDecrypt("", 3))) {
            FormRequest request = new FormRequest();
            request.headers = headMap;
            request.params = bodyMap;
            request.url = url;
            request.post().enqueue(new AtlasActivity$3(this));
        }
    }

    private void initData() {
        // Each argument looks up the same atlas_api entry again by the intent index, default 0.
        // Headers come from a JSON field parsed as a string map, and the body JSON has a
        // placeholder replaced by the first link in a string extra before parsing.
        getVideoUrl(String.valueOf(FirstActivity.atlas_api.get(getIntent().getIntExtra(stringDecrypt("", 3), 0)).get(stringDecrypt("", 3))),
                String.valueOf(FirstActivity.atlas_api.get(getIntent().getIntExtra(stringDecrypt("", 3), 0)).get(stringDecrypt("", 3))),
                new Gson().fromJson(String.valueOf(FirstActivity.atlas_api.get(getIntent().getIntExtra(stringDecrypt("", 3), 0)).get(stringDecrypt("", 3))), new AtlasActivity$4().getType()),
                new Gson().fromJson(String.valueOf(FirstActivity.atlas_api.get(getIntent().getIntExtra(stringDecrypt("", 3), 0)).get(stringDecrypt("", 3))).replace(stringDecrypt("", 3), LinkFinder.firstLink(getIntent().getStringExtra(stringDecrypt("", 3)))), new AtlasActivity$2().getType()),
                getIntent().getStringExtra(stringDecrypt("", 3)));

    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // 沉浸式状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.navigationBarColor(R.color.background_54_01);
        immersionBar.autoDarkModeEnable(true);
        immersionBar.statusBarDarkFont(false);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();

        binding.back.setOnClickListener(this::onBackClick);
        Utils.setCorners(context, binding.cardOne, 18, 18, 0, 0);
        Utils.setCorners(context, binding.cardTwo, 36, 36, 36, 36);
        binding.rv.setItemViewCacheSize(9999);
        shortVideoAdapter = new ShortVideoAdapter(listmap);
        // Method reference to the empty handler, so tapping a row has no effect.
        shortVideoAdapter.setOnItemClickListener(AtlasActivity::onEmptyClick);
        SlideInUpAnimator animator = new SlideInUpAnimator();
        animator.setAddDuration(200);
        binding.rv.setItemAnimator(animator);
        binding.rv.setAdapter(shortVideoAdapter);
        // Runs last so the binding, adapter and animator exist before any response arrives.
        initData();
    }

    public static String stringDecrypt(String ciphertext, int salt) {
        try {
            // 将密文由文本还原为数字
            int length = ciphertext.length() / 2;
            char[] chars = ciphertext.toCharArray();
            byte[] bytes = new byte[length];
            String hexstr = "";
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // Two text characters make one byte from their positions in hexstr, high nibble
                // first; an odd last character is ignored.
                bytes[i] = (byte) (hexstr.indexOf(chars[pos]) << 4 | hexstr.indexOf(chars[pos + 1]));
            }

            // The key comes from the salt: salt 3 gives 3 ^ 0x14 = 0x17, that is 23.
            byte b0 = (byte) (salt ^ 0x14);
            bytes[0] ^= 0x20;

            // 每个字节与前一个已解密字节及密钥异或
            for (int i = 1; i < length; i++) {
                // Chained XOR with the previous decoded byte, so errors carry forward to every
                // later byte.
                bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ b0);
            }

            return new String(bytes, "");
        } catch (Exception exception) {
            // Any failure, such as too-short input, is logged and an empty string is returned.
            exception.printStackTrace();
        }

        return "";
    }
}
