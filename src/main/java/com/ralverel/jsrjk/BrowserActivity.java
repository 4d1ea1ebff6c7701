/*
 * Shows a web page in an AgentWeb view inside the screen's scroll container and mirrors the page
 * title into the header. The page address comes from an Intent extra. When the page starts a
 * download, a dialog offers three choices: queue the file with Aria and open DownActivity, hand
 * the URL to another app through an Intent, or copy it to the clipboard. A floating icon card
 * toggles a small option list backed by SwitchListAdapter. Intent keys, labels and map keys all
 * come from stringDecrypt.
 */
package com.ralverel.jsrjk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.arialyy.aria.core.Aria;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.ralverel.jsrjk.adapter.SwitchListAdapter;
import com.ralverel.jsrjk.base.BaseActivity;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.ActivityBrowserBinding;
import util.Utils;
import util.FileUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class BrowserActivity extends BaseActivity<ActivityBrowserBinding> {
    public AgentWeb mAgentWeb;

    private void initData() {

    }

    /**
     * Each pair of input characters becomes one byte, built from their positions in a lookup
     * string as high and low nibble. The bytes are then unchained with XOR: the first against a
     * fixed constant, each later one against the previous decoded byte and a key derived from p.
     * Decoding must therefore run left to right. Because l is length/2, a trailing odd character
     * is ignored. Any exception is logged and turned into an empty return value.
     */
    static public String stringDecrypt(String s, int p) {
        try {
            int l = s.length() / 2;
            char[] cs = s.toCharArray();
            byte[] bs = new byte[l];
            for (int i = 0; i < l; i++)
                bs[i] = (byte) (("".indexOf(cs[2 * i]) << 4) | "".indexOf(cs[2 * i + 1]));
            // The key depends only on p, and every call in this class passes 112, so all strings
            // here share one key.
            byte k = (byte) (p ^ 0x5E);
            byte t = (byte) (bs[0] ^ 0x31);
            bs[0] = t;
            for (int i = 1; i < l; i++) {
                // t carries the byte just decoded, so each output byte depends on every byte
                // before it.
                t = (byte) (bs[i] ^ t ^ k);
                bs[i] = t;
            }
            return new String(bs, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * onPageStarted does nothing, and URL overriding falls through to the AgentWeb base behaviour.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * Copies each received page title into the header text view.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            binding.title.setText(title);
        }
    };

    // the page's web view is released with the screen
    @Override
    protected void onDestroy() {
        mAgentWeb.getWebCreator().getWebView().destroy();
        super.onDestroy();
    }

    @Override
    public void initActivity(Bundle bundle) {
        // uiMode 33 is UI_MODE_NIGHT_YES combined with UI_MODE_TYPE_NORMAL. Dark navigation icons
        // are therefore requested in every configuration except that exact one.
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.bg).autoDarkModeEnable(true).statusBarDarkFont(false).navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33).init();
        binding.back.setOnClickListener(view -> goBack(this));
        Utils.setCorners(context, binding.cardOne, 18, 18, 0, 0);
        Utils.setCorners(context, binding.cardTwo, 36, 36, 36, 36);
        // The web view fills binding.scroll (-1 is MATCH_PARENT for both sides) and shows a
        // progress indicator in the primary colour. Links open in the same view (DERECT), and
        // unknown URL schemes are intercepted. The first address is read from an Intent extra
        // under a decoded key, so the caller must supply it.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.scroll, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(getResources().getColor(R.color.primary))
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra(stringDecrypt("", 112)));
        mAgentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // Every download the page starts opens this choice dialog instead of fetching the file
        // directly.
        mAgentWeb.getWebCreator().getWebView().setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            AlertDialog dialog = new MaterialAlertDialogBuilder(context).setPositiveButton(stringDecrypt("", 112), null).setNegativeButton(stringDecrypt("", 112), null).setNeutralButton(stringDecrypt("", 112), null).create();
            dialog.setTitle(stringDecrypt("", 112));
            dialog.setMessage(stringDecrypt("", 112));
            // The builder passed null listeners, so the real handlers are attached once the dialog
            // is showing and its buttons exist. Each handler dismisses the dialog itself.
            dialog.setOnShowListener(dlg -> {
                Button download = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button browser = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button clipboard = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                download.setOnClickListener(v -> {
                    dialog.dismiss();
                    // The task stores an Intent extra as its extend field. Its path is the
                    // download directory, then decoded separators around the app name, then the
                    // file name from downloadFileName. DownActivity is opened afterwards to show
                    // the queue.
                    Aria.download(context).load(url).ignoreCheckPermissions().ignoreFilePathOccupy().setExtendField(getIntent().getStringExtra(stringDecrypt("", 112))).setFilePath(FileUtil.getDownloadDir() + stringDecrypt("", 112) + getString(R.string.app_name) + stringDecrypt("", 112) + downloadFileName(url, contentDisposition, mimetype)).create();
                    startActivity(new Intent(context, DownActivity.class));

                });
                browser.setOnClickListener(v -> {
                    dialog.dismiss();
                    // Parsing the URL or starting the view Intent can fail, for example when no
                    // app handles the URL. The exception is only logged.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent();
                        intent.setAction(stringDecrypt("", 112));
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                clipboard.setOnClickListener(v -> {
                    dialog.dismiss();
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(stringDecrypt("", 112));
                    ClipData clipData = ClipData.newPlainText(stringDecrypt("", 112), url);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(context, stringDecrypt("", 112), Toast.LENGTH_SHORT).show();
                });
            });
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Integer division runs first, so a 1085-pixel-wide screen gives 108 * 9 = 972 pixels,
            // roughly nine tenths of the width.
            params.width = getResources().getDisplayMetrics().widthPixels / 10 * 9;
            dialog.getWindow().setAttributes(params);

        });
        // Builds three option maps, each holding a label from array under one decoded key and an
        // empty string under another. The click handler finds the tapped entry by comparing
        // labels, so the labels must differ.
        String[] array = new String[]{stringDecrypt("", 112), stringDecrypt("", 112), stringDecrypt("", 112)};
        String[] ss = new String[]{"", "", ""};
        ArrayList<HashMap<String, Object>> listItems = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(stringDecrypt("", 112), array[i]);
            map.put(stringDecrypt("", 112), ss[i]);
            listItems.add(map);
        }
        BaseAdapter adapter = new SwitchListAdapter(listItems);
        // Any tap hides the list and animates from the switch card back to the icon card before
        // the label checks run.
        adapter.setOnItemClickListener((view, map, position) -> {
            binding.switchLayout.setVisibility(View.INVISIBLE);
            Utils.transform(binding.getRoot(), binding.switchCard, binding.iconCard);
            if (array[0].equals(map.get(stringDecrypt("", 112)))) {

            }
            if (array[1].equals(map.get(stringDecrypt("", 112)))) {

            }
        });
        binding.switchRv.setAdapter(adapter);
        // Tapping the backdrop closes the list, and tapping the icon card opens it; transform gets
        // its two cards in opposite order for each direction.
        binding.switchLayout.setOnClickListener(view -> {
            binding.switchLayout.setVisibility(View.INVISIBLE);
            Utils.transform(binding.getRoot(), binding.switchCard, binding.iconCard);
        });
        binding.iconCard.setOnClickListener(view -> {
            binding.switchLayout.setVisibility(View.VISIBLE);
            Utils.transform(binding.getRoot(), binding.iconCard, binding.switchCard);
        });
        initData();
    }

    /**
     * Routes the back button through the activity's normal back handling.
     */
    public static void goBack(final BrowserActivity activity) {
        activity.onBackPressed();
    }

    /**
     * Produces a single path segment. Android's guess from URL, Content-Disposition and MIME type
     * is URL-decoded, then everything up to the last '/' and then the last '\' is dropped.
     * Example: "a%2F..%2Fb.apk" decodes to "a/../b.apk" and becomes "b.apk". If the result is
     * empty, "." or "..", the undecoded guess is returned with separators and ".." replaced by
     * '_'. Example: "dir%2F" decodes to "dir/", leaves nothing, and "dir%2F" is returned.
     */
    private static String downloadFileName(String url, String contentDisposition, String mimetype) {
        String guessed = URLUtil.guessFileName(url, contentDisposition, mimetype);
        String name = URLDecoder.decode(guessed);
        name = name.substring(name.lastIndexOf('/') + 1);
        name = name.substring(name.lastIndexOf('\\') + 1);
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return guessed.replace('/', '_').replace('\\', '_').replace("..", "_");
        }
        return name;
    }

}
