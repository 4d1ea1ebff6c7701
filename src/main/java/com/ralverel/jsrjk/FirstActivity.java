/*
 * Shows a splash screen while it fetches a remote JSON configuration, then fills shared static
 * lists from it for other screens to read. initActivity styles the system bars and starts an
 * asynchronous request. On success the callback unpacks nested JSON layers into config and the
 * lists, loads the header image, sets the text, reads the countdown length and starts a one-second
 * timer. A parse error or a failed request sends the user to MainActivity instead. The two static
 * decoders turn hex strings into the request URL and the lookup keys.
 */
package com.ralverel.jsrjk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.gyf.immersionbar.ImmersionBar;
import com.google.android.material.button.MaterialButton;
import com.ralverel.jsrjk.base.BaseActivity;
import com.ralverel.jsrjk.databinding.ActivityFirstBinding;

import http.HttpRequest;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.JsonParseException;
import com.google.gson.Gson;
import listener.SkipClickListener;
import listener.ImageClickListener;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import util.Utils;
import util.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

    public class FirstActivity extends BaseActivity<ActivityFirstBinding> {

    /**
     * Static so other activities can read the parsed data; LanzouActivity, for example, iterates
     * lanzou. Each one starts empty and is replaced, not merged, by a successful response, so
     * anything read before that sees empty collections.
     */
    public static HashMap<String, Object> config = new HashMap<>();
    public static ArrayList<HashMap<String, Object>> inform = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> find = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> shortvideo_api = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> atlas_api = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> lanzou = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> task = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> app_top = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> banner = new ArrayList<>();
    public static ArrayList<String> hotTools = new ArrayList<>();
    
    /**
     * Countdown length in seconds; the default of 5 holds only until the success callback
     * overwrites it.
     */
    public int duration = 5;

        /**
         * One Timer owns one background thread, and timerTask may be scheduled only once, so a
         * second schedule call would throw IllegalStateException.
         */
        public Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            @SuppressLint("")
            public void run() {
                // The Timer thread is not the main thread, so each tick is posted through
                // runOnUiThread before anything touches views.
                runOnUiThread(new handlers.CountdownRunnable(1, FirstActivity.this));
            }
        };


    @Override
    public void initActivity(Bundle bundle) {
        // 沉浸式状态栏配置
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // The button is passed to ImmersionBar so its top margin clears the status bar; the null
        // check skips this when the layout lacks the button.
        MaterialButton materialbutton1 = binding.materialbutton1;
        if (materialbutton1 != null) {
            // 将 materialbutton1 交给 ImmersionBar 的参数
            immersionBar.titleBarMarginTop(materialbutton1);
        }
        immersionBar.navigationBarColor(android.R.color.transparent);
        immersionBar.autoDarkModeEnable(true);
        // Dark status-bar text and navigation icons are used unless uiMode equals exactly 33, so
        // any other combination of mode bits counts as light.
        immersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        Utils.setCorners(context, binding.cardOne, 18, 18, 0, 0);
        Utils.setCorners(context, binding.cardTwo, 36, 36, 36, 36);
        // Both callback branches dismiss this dialog first, so it does not outlive the request.
        Utils.showLoading(context);

        HttpRequest httpRequest = new HttpRequest();
        // The URL is decoded at run time with key 126, whose mask is 126 ^ 0x68 = 0x16.
        httpRequest.url = stringDecrypt("", 126);
        // 发起异步网络请求
        httpRequest.build().enqueue(new ResultCallback(1) {
            @Override
            public void onSuccess(Object obj) {
                String mService = (String) obj;
                Utils.loadingDialog.dismiss();
                try {
                    // The response is unpacked one layer at a time: each toJson/fromJson pair
                    // re-serializes the untyped value under one decoded key and parses it with the
                    // next token's type. A missing key yields null, and the next access throws
                    // NullPointerException, which lands in the catch.
                    HashMap<String, Object> responseMap = new Gson().fromJson(mService, new ConfigTypeToken().getType());
                    HashMap<String, Object> dataMap =
                            new Gson().fromJson(
                                    new Gson().toJson(responseMap.get(decryptString(""))),
                                    new MapTypeToken().getType());
                    HashMap<String, Object> contentMap =
                            new Gson().fromJson(
                                    new Gson().toJson(dataMap.get(decryptString(""))),
                                    new StatusMapTypeToken().getType());
                    // Unlike the layers above, this value is taken with String.valueOf, so it is
                    // parsed as a JSON text held inside the response.
                    config =
                            new Gson().fromJson(
                                    String.valueOf(contentMap.get(decryptString(""))),
                                    new HashMapTypeToken().getType());
                    // Each list comes from its own key in config. A missing key makes toJson
                    // produce "null" and fromJson return null, so the static field becomes null
                    // rather than empty.
                    inform = 
                            new Gson().fromJson(
                                    new Gson().toJson(config.get(decryptString(""))),
                                    new ListTypeToken().getType());
                    find =
                            new Gson().fromJson(
                                    new Gson().toJson(config.get(decryptString(""))),
                                    new ArrayListMapTypeToken().getType());
                    task =
                            new Gson().fromJson(
                                    new Gson().toJson(config.get(decryptString(""))),
                                    new ItemListTypeToken().getType());
                    banner =
                            new Gson().fromJson(
                                    new Gson().toJson(config.get(decryptString(""))),
                                    new BannerListTypeToken().getType());
                     app_top =
                            new Gson().fromJson(
                                    new Gson().toJson(config.get(decryptString(""))),
                                    new TaskListTypeToken().getType());
                    lanzou =
                            new Gson().fromJson(
                                    new Gson().toJson(config.get(decryptString(""))),
                                    new MapListTypeToken().getType());
                    shortvideo_api =
                            new Gson().fromJson(new Gson().toJson(config.get(decryptString(""))), new ListTypeToken().getType());
                    atlas_api =
                            new Gson().fromJson(new Gson().toJson(config.get(decryptString(""))), new ArrayListMapTypeToken().getType());
                    
                    // Animates, over 400 ms, the layout changes caused by the image and text
                    // updates that follow.
                    TransitionManager.beginDelayedTransition(
                            binding.getRoot(), new AutoTransition().setDuration(400));
                    // 图片加载（Glide优先级+圆角变换）
                    Glide.with(context)
                            .load(String.valueOf(config.get(decryptString(""))))
                            .centerCrop()
                            .priority(Priority.IMMEDIATE) // 设置图片加载优先级
                            .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                            .into(binding.image);
                    binding.image.setOnClickListener(new ImageClickListener(0, FirstActivity.this));
                    binding.name.setText(String.valueOf(config.get(decryptString(""))));
                    binding.date.setText(String.valueOf(config.get(decryptString(""))));

                    // A non-integer value such as "5.5" throws NumberFormatException, which skips
                    // the timer and opens MainActivity through the catch.
                    duration = Integer.parseInt(String.valueOf(config.get(decryptString(""))));
                    // The first tick comes after 1000 ms and later ticks every 1000 ms. It is
                    // started after duration is assigned, so the configured value is already in
                    // place when ticks begin.
                    timer.schedule(timerTask, 1000, 1000);
                    // The skip button gets its listener only on success; on the error paths the
                    // user is sent onward directly.
                    binding.materialbutton1.setOnClickListener(new SkipClickListener(1, FirstActivity.this));
                } catch (JsonParseException | NullPointerException | NumberFormatException e) {
                    e.printStackTrace();
                    // Any parse or conversion error falls back to MainActivity, leaving config and
                    // the lists with whatever had been assigned before the error.
                    startActivity(new Intent(context, MainActivity.class));
                }
            }

            @Override
            public void onFailure() {
                // A request failure is handled like a parse error: dismiss the dialog and open
                // MainActivity.
                Utils.loadingDialog.dismiss();
                startActivity(new Intent(context, MainActivity.class));
            }
        });
    }
    /**
     * Converts each pair of hex digits to a byte, then undoes a chained XOR: byte 0 is XORed with
     * 0x29, and every later byte with the previous decoded byte and key ^ 0x68. For example, with
     * key 126 (mask 0x16), raw bytes 0x41, 0x30 give 0x41 ^ 0x29 = 0x68, then 0x30 ^ 0x68 ^ 0x16 =
     * 0x4E.
     */
    public static String stringDecrypt(String inputHex, int key) {
        try {
            // An odd trailing character is ignored. Input shorter than two characters leaves
            // output empty, so output[0] throws and the catch returns an empty string.
            int length = inputHex.length() / 2;
            byte[] output = new byte[length];
            char[] hexChars = inputHex.toCharArray();
            for (int i = 0; i < length; i++) {
                output[i] = (byte) ((("" .indexOf(hexChars[i * 2]) << 4) | "" .indexOf(hexChars[i * 2 + 1]))
                    );
            }
            byte prev = (byte) (output[0] ^ 0x29);
            output[0] = prev;
            // Decoding must run left to right, because each step needs the previous byte already
            // decoded.
            for (int i = 1; i < length; i++) {
                byte current = (byte) (output[i] ^ prev ^ (key ^ 0x68));
                output[i] = current;
                prev = current;
            }
            return new String(output, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the same scheme with fixed constants: 0x69 for byte 0, and 0x4C mixed with the previous
     * decoded byte for the rest. For example, raw 0x10, 0x20 give 0x79, then 0x20 ^ 0x79 ^ 0x4C =
     * 0x15.
     */
    public static String decryptString(String inputHex) {
        try {
            int length = inputHex.length() / 2;
            byte[] output = new byte[length];
            char[] hexChars = inputHex.toCharArray();
            for (int i = 0; i < length; i++) {
                output[i] = (byte) ((("" .indexOf(hexChars[i * 2]) << 4) | "" .indexOf(hexChars[i * 2 + 1]))
                    );
            }
            byte prev = (byte) (output[0] ^ 0x69);
            output[0] = prev;
            for (int i = 1; i < length; i++) {
                byte current = (byte) (output[i] ^ prev ^ 0x4C);
                output[i] = current;
                prev = current;
            }
            return new String(output, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
