/*
 * Shows the details screen for one app: name, description, size and icon come from the launching
 * intent, and a page request fills in the download-button text, an info text and an info image. A
 * "hot" list of up to five entries is picked at random from a JSON list passed in the intent;
 * tapping one opens this same screen again with that entry's data and the same full list. The
 * download button either opens TaskActivity, when a required local file is absent, or offers a
 * three-way dialog: resolve a link and load it in the embedded WebView, open it in an external
 * app, or copy it. When the WebView starts a download, the URL is handed to Aria and DownActivity
 * is opened. Intent keys and other text come from the three static string-decoding helpers at the
 * end.
 */
package com.ralverel.jsrjk;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.arialyy.aria.core.Aria;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.ralverel.jsrjk.adapter.AppListAdapter;
import com.ralverel.jsrjk.base.BaseActivity;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.ActivityAppDetailsBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import http.HttpRequest;
import util.LinkFinder;
import util.Utils;
import util.ResultCallback;
import util.StorageUtil;

public class AppDetailsActivity extends BaseActivity<ActivityAppDetailsBinding> {
    /**
     * The full pool of recommendation entries, replaced by the intent JSON in initActivity and
     * serialized again in handleItemClick so the next screen picks from the same pool.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    /**
     * The random picks (at most five) that back the adapter; handleItemClick reads the tapped
     * entry from here by position, so its order must match the adapter's.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    /**
     * The URL of the most recent WebView-triggered download.
     */
    private String url;

    @Override
    public void initActivity(Bundle _savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.navigationBarColor(R.color.fffafafa);
        immersionBar.autoDarkModeEnable(true);
        immersionBar.statusBarDarkFont(false);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        // Static wrapper methods forward each click to a private instance method of this activity.
        binding.back.setOnClickListener(view -> onBackClick(this, view));
        Utils.setCorners(context, binding.cardOne, 18, 18, 0, 0);
        Utils.setCorners(context, binding.cardTwo, 36, 36, 36, 36);
        Utils.setCorners(context, binding.bottom, 36, 36, 0, 0);
        initData();


        // 实现文件下载
        binding.webview.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // The WebView only reaches this listener after openInWebView has loaded a resolved
            // link, so the loading dialog shown there is closed here; the try/catch keeps a failed
            // dismiss from stopping the download.
            this.url = url;
            try {
                Utils.loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The task is queued with Aria, with the target path built from the storage root, the
            // app-name string and the displayed app name; DownActivity is opened afterwards.
            Aria.download(context)
                    .load(url)
                    .ignoreCheckPermissions()
                    .ignoreFilePathOccupy()
                    .setExtendField(getIntent().getStringExtra(stringDecrypt("", 108)))
                    .setFilePath(StorageUtil.getRootPath() + stringDecrypt("", 108) + getString(R.string.app_name_local) + stringDecrypt("", 108) + binding.name.getText() + stringDecrypt("", 108))
                    .create();
            startActivity(new Intent(context, DownActivity.class));
        });

        // Every navigation is loaded inside this WebView instead of leaving the app, so redirects
        // that end in a download still reach the download listener.
        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


        binding.download.setOnClickListener(view -> onDownloadClick(this, view));

        // Gson returns null when the extra is absent, so list.size() below throws a
        // NullPointerException that the catch turns into a hidden hot section.
        list = new Gson().fromJson(getIntent().getStringExtra(stringDecrypt("", 108)), new TypeToken<ArrayList<HashMap<String, Object>>>() {
        }.getType());
        // 如果推荐应用小于5个，则随机推荐，否则从中随机推荐5个
        try {
            // With fewer than five entries, all of them are shown in random order; otherwise five
            // distinct entries are drawn. Both branches use the same rejection sampling into n.
            if (list.size() < 5) {
                int[] n = new int[list.size()];
                // For an empty list n has length zero, so this assignment throws
                // ArrayIndexOutOfBoundsException and the hot section is hidden with an empty
                // adapter.
                n[0] = 0;
                for (int i = 0; i < list.size(); i++) {
                    int r1 = (int) (Math.random() * list.size());
                    // Compares the draw against every earlier pick; on a repeat, i is decremented
                    // and the outer loop redraws the same slot. Example with 3 entries: draws 2, 2
                    // (rejected), 0, 1 give n = [2, 0, 1].
                    for (int j = 0; j <= i; j++) {
                        if (j < i && n[j] == r1) { i--; break; }
                        if (j == i) n[i] = r1;
                    }
                }
                for (int i = 0; i < list.size(); i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    // Each pick is copied into a new map holding five fields, so the adapter's
                    // maps are separate objects from those in list.
                    map.put(stringDecrypt("", 108), list.get(n[i]).get(stringDecrypt("", 108)));
                    map.put(stringDecrypt("", 108), list.get(n[i]).get(stringDecrypt("", 108)));
                    map.put(stringDecrypt("", 108), list.get(n[i]).get(stringDecrypt("", 108)));
                    map.put(stringDecrypt("", 108), list.get(n[i]).get(stringDecrypt("", 108)));
                    map.put(stringDecrypt("", 108), list.get(n[i]).get(stringDecrypt("", 108)));
                    listmap.add(map);
                }
            } else {
                // Example with 8 entries: draws 6, 3, 6 (rejected), 0, 7, 2 give n = [6, 3, 0, 7,
                // 2], five distinct indices.
                int[] n = new int[5];
                n[0] = 0;
                for (int i = 0; i < 5; i++) {
                    int r1 = (int) (Math.random() * list.size());
                    for (int j = 0; j <= i; j++) {
                        if (j < i && n[j] == r1) { i--; break; }
                        if (j == i) n[i] = r1;
                    }
                }
                for (int i = 0; i < 5; i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(stringDecrypt("", 108), list.get(n[i]).get(stringDecrypt("", 108)));
                    map.put(stringDecrypt("", 108), list.get(n[i]).get(stringDecrypt("", 108)));
                    map.put(stringDecrypt("", 108), list.get(n[i]).get(stringDecrypt("", 108)));
                    map.put(stringDecrypt("", 108), list.get(n[i]).get(stringDecrypt("", 108)));
                    map.put(stringDecrypt("", 108), list.get(n[i]).get(stringDecrypt("", 108)));
                    listmap.add(map);
                }
            }
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            binding.hot.setVisibility(View.GONE);
        }

        BaseAdapter adapter = new AppListAdapter(listmap);
        adapter.setOnItemClickListener((view, data, position) -> onItemClick(this, view, data, position));
        binding.rv.setAdapter(adapter);

    }

    private void initData() {
        // Name, description and size are shown straight from the intent, before any network result
        // arrives.
        binding.name.setText(getIntent().getStringExtra(stringDecrypt("", 108)));
        binding.content.setText(getIntent().getStringExtra(stringDecrypt("", 108)));
        binding.size.setText(getIntent().getStringExtra(stringDecrypt("", 108)));

        // 使用Glide加载App图标
        Glide
                .with(context)
                .load(getIntent().getStringExtra(stringDecrypt("", 108)))
                .centerCrop()
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .priority(Priority.IMMEDIATE)
                .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(binding.image);

        // The page is fetched with the WebView's default user agent as a header.
        HttpRequest request = new HttpRequest();
        request.url = getIntent().getStringExtra(stringDecrypt("", 108));
        request.addHeader(stringDecrypt("", 108), WebSettings.getDefaultUserAgent(context));
        request.build()
                .enqueue(new ResultCallback(1) {
                    @Override
                    @SuppressLint("")
                    public void onSuccess(Object o) {
                        String string = (String) o;
                        // Animates the layout change caused by filling the views below.
                        TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition());

                        try {
                            // Each value is the text between two markers in the fetched page. If
                            // extraction throws, views already set keep their new values and the
                            // remaining ones stay unchanged.
                            String app = Utils.between(string, stringDecryptInfo(""), stringDecryptInfo(""));
                            binding.download.setText(app);

                            String info = Utils.between(string, stringDecryptInfo(""), stringDecryptInfo(""));
                            // The first link in the info text is removed from the shown text and,
                            // in the next step, loaded as the info image.
                            binding.info.setText(info.replace(LinkFinder.firstLink(info), "").trim());

                            Glide
                                    .get(AppDetailsActivity.this).getRequestManagerRetriever()
                                    .get(AppDetailsActivity.this)
                                    .load(LinkFinder.firstLink(info))
                                    .centerCrop()
                                    .priority(Priority.IMMEDIATE)
                                    .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                                    .into(binding.infoImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    // On failure the screen keeps only the intent-provided data.
                    @Override
                    public void onFailure() {

                    }
                });
    }

    public static void onBackClick(AppDetailsActivity activity, View view) {
        activity.goBack(view);
    }

    private void goBack(View view) {
        onBackPressed();
    }

    public static void onDownloadClick(AppDetailsActivity activity, View view) {
        activity.handleDownloadClick(view);
    }

    private void handleDownloadClick(View view) {
        // The lanzou entry is chosen by an int extra, defaulting to index 0. Only when its field
        // matches the constant is the local file required; a path that exists but is not a regular
        // file, such as a directory, counts as missing.
        if (stringDecrypt("", 108).equals(FirstActivity.lanzou.get(getIntent().getIntExtra(stringDecrypt("", 108), 0)).get(stringDecrypt("", 108)))) {
            String fullPath = context.getFilesDir() + stringDecrypt("", 108) + FirstActivity.config.get(stringDecrypt("", 108));

            // 判断文件是否存在
            boolean isMissing;
            if (new File(fullPath).exists()) {
                isMissing = !new File(fullPath).isFile();
            } else {
                isMissing = true;
            }

            // A missing file sends the user to TaskActivity and skips the dialog.
            if (isMissing) {
                Intent intent = new Intent(context, TaskActivity.class);
                startActivity(intent);
                return;
            }
        }
        // The buttons get null listeners here; real handlers are attached on show, so the default
        // auto-dismiss is bypassed and each handler calls dismiss itself.
        AlertDialog dialog = new MaterialAlertDialogBuilder(AppDetailsActivity.this).setPositiveButton(stringDecrypt("", 108), null).setNegativeButton(stringDecrypt("", 108), null).setNeutralButton(stringDecrypt("", 108), null).create();
        dialog.setTitle(stringDecrypt("", 108));
        dialog.setMessage(stringDecrypt("", 108));
        // getButton is called inside the show listener, when the dialog's buttons exist.
        dialog.setOnShowListener(d -> {
            Button button1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button button2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            Button button3 = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            button1.setOnClickListener(_view -> openInWebView(dialog, _view));
            button2.setOnClickListener(_view -> openInExternalApp(dialog, _view));
            button3.setOnClickListener(_view -> copyLink(dialog, _view));
        });
        dialog.show();
        // The width is applied after show() so the change reaches the displayed window.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 设置宽度为屏幕宽度的90%
        params.width = (getResources().getDisplayMetrics().widthPixels / 10) * 9;
        dialog.getWindow().setAttributes(params);
    }


    private void openInWebView(AlertDialog dialog, View view) {
        dialog.dismiss();
        // The loading dialog stays visible after a successful load and is closed by the WebView
        // download listener; onFailure closes it here.
        Utils.showLoading(this);
        HttpRequest request = new HttpRequest();
        // The request URL is the intent extra with one substring replaced by another.
        request.url = getIntent().getStringExtra(stringDecrypt("", 108)).replace(stringDecrypt("", 108), stringDecrypt("", 108));
        request.addHeader(stringDecrypt("", 108), WebSettings.getDefaultUserAgent(this));
        request.build()
                .enqueue(new ResultCallback(1) {
                    @SuppressLint("")
                    @Override
                    public void onSuccess(Object o) {
                        String string = (String) o;
                        try {
                            // Two marker-delimited segments of the response are joined into one
                            // URL and loaded in the WebView, which should end in a download.
                            binding.webview.loadUrl(Utils.between(string, stringDecryptLink(""), stringDecryptLink("")) + Utils.between(string, stringDecryptLink(""), stringDecryptLink("")));
                        } catch (Exception e) {
                            // If extraction throws, the intent link is opened instead through an
                            // activity intent, so the user still gets a way to the file.
                            e.printStackTrace();
                            Uri uri = Uri.parse(String.valueOf(getIntent().getStringExtra(stringDecryptLink(""))));
                            Intent intent = new Intent();
                            intent.setAction(stringDecryptLink(""));
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure() {
                        Utils.loadingDialog.dismiss();
                    }
                });
    }

    private void openInExternalApp(AlertDialog dialog, View view) {
        dialog.dismiss();
        // Opens the intent's link in whichever app handles the given action and data.
        Uri uri = Uri.parse(getIntent().getStringExtra(stringDecrypt("", 108)));
        Intent intent = new Intent();
        intent.setAction(stringDecrypt("", 108));
        intent.setData(uri);
        startActivity(intent);
    }

    private void copyLink(AlertDialog dialog, View view) {
        dialog.dismiss();
        // Puts the intent's link on the clipboard under a label and confirms with a short toast.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(stringDecrypt("", 108));
        ClipData clip = ClipData.newPlainText(stringDecrypt("", 108), getIntent().getStringExtra(stringDecrypt("", 108)));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, stringDecrypt("", 108), Toast.LENGTH_SHORT).show();

    }

    public static void onItemClick(AppDetailsActivity activity, View view, HashMap _data, int _position) {
        activity.handleItemClick(view, _data, _position);
    }

    private void handleItemClick(View view, HashMap _data, int _position) {
        // Starts a new instance of this activity for the tapped entry and passes the full list as
        // JSON, so the next screen can draw its own recommendations from the same pool.
        Intent i = new Intent(context, AppDetailsActivity.class);
        i.putExtra(stringDecrypt("", 108), String.valueOf(_data.get(stringDecrypt("", 108))).replace(stringDecrypt("", 108), ""));
        i.putExtra(stringDecrypt("", 108), String.valueOf(_data.get(stringDecrypt("", 108))));
        i.putExtra(stringDecrypt("", 108), String.valueOf(_data.get(stringDecrypt("", 108))));
        i.putExtra(stringDecrypt("", 108), stringDecrypt("", 108) + _data.get(stringDecrypt("", 108)));
        // This extra is built from a marker-delimited part of the current intent's extra plus a
        // field of listmap at the tapped position.
        i.putExtra(stringDecrypt("", 108), stringDecrypt("", 108) + Utils.between(getIntent().getStringExtra(stringDecrypt("", 108)), stringDecrypt("", 108), stringDecrypt("", 108)) + stringDecrypt("", 108) + listmap.get(_position).get(stringDecrypt("", 108)));
        i.putExtra(stringDecrypt("", 108), new Gson().toJson(list));
        startActivity(i);
    }

    public static String stringDecrypt(String input, int seed) {
        try {
            // Reads the input as hex-like character pairs: each character's index in the lookup
            // string gives a nibble, and a trailing odd character is ignored.
            int len = input.length() / 2;
            char[] hex = input.toCharArray();
            byte[] bytes = new byte[len];

            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (("").indexOf(hex[i * 2]) << 4 | ("").indexOf(hex[i * 2 + 1]));
            }

            // Example: seed 108 gives 108 ^ 14 = 98 as the chaining key.
            byte key = (byte) (seed ^ 0xe);
            // The first byte is XORed with a fixed constant; each later byte is XORed with the
            // already decoded previous byte and the key, so one bad byte corrupts every byte after
            // it.
            bytes[0] = (byte) (0x19 ^ bytes[0]);

            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            }

            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Decodes the strings used when parsing the details page
    public static String stringDecryptInfo(String input) {
        // Same pair-to-byte chaining as stringDecrypt, but with a fixed key of 90 and a first-byte
        // constant of 0x78 instead of a seed.
        try {
            int len = input.length() / 2;
            char[] hex = input.toCharArray();
            byte[] bytes = new byte[len];

            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (("").indexOf(hex[i * 2]) << 4 | ("").indexOf(hex[i * 2 + 1]));
            }

            byte key = (byte) 90;
            bytes[0] = (byte) (0x78 ^ bytes[0]);

            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            }

            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Decodes the strings used when resolving the download link
    public static String stringDecryptLink(String input) {
        // Same scheme again, with a fixed key of 64 and a first-byte constant of 0x76; any failure
        // returns an empty string.
        try {
            int len = input.length() / 2;
            char[] hex = input.toCharArray();
            byte[] bytes = new byte[len];

            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (("").indexOf(hex[i * 2]) << 4 | ("").indexOf(hex[i * 2 + 1]));
            }

            byte key = (byte) 64;
            bytes[0] = (byte) (0x76 ^ bytes[0]);

            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            }

            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
