/*
 * Sets up a page whose header text comes from FirstActivity.config and whose tabs come from
 * FirstActivity.find, one tab per entry, with an AgentWeb view below them. The web view first
 * opens a value from the first entry, and selecting a tab loads the value stored under a fixed key
 * in that tab's entry. A download started by the page opens a dialog that either queues the URL in
 * the system DownloadManager or copies it to the clipboard. The web view is destroyed along with
 * the fragment's view.
 */
package com.ralverel.jsrjk.fragment;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.ralverel.jsrjk.FirstActivity;
import com.ralverel.jsrjk.R;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentThreeBinding;
import util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThreeFragment extends BaseFragment<FragmentThreeBinding> {
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Null until onInitView builds it; it stays null if FirstActivity.find is empty.
     */
    public AgentWeb mAgentWeb;
    @Override
    public void lazyLoad() {
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentThreeBinding binding,  FragmentActivity mActivity) {
        binding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 2))));
        binding.subtitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 2))));
        // Rounds only the top two corners of the first card and all four corners of the second.
        Utils.setCorners(context, binding.cardOne, 12, 12, 0, 0);
        Utils.setCorners(context, binding.cardTwo, 24, 24, 24, 24);
        binding.iconCard.setOnClickListener(view -> shareConfig(view));
        // The first tab is added as selected, and the tab listener is registered only after this
        // loop, so that selection does not reach onTabSelected while mAgentWeb is still null.
        for (int i = 0; i < FirstActivity.find.size(); i++) {
            TabLayout.Tab tab = binding.tabs.newTab();
            tab.setText(String.valueOf(FirstActivity.find.get(i).get(stringDecrypt("", 2))));
            binding.tabs.addTab(tab, binding.tabs.getTabCount() == 0);
        }
        binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // One web view is reused for every tab rather than one per tab.
                WebView webView = mAgentWeb.getWebCreator().getWebView();
                // Tab positions match list indices because the tabs were added in the order of
                // FirstActivity.find.
                HashMap<String, Object> map = FirstActivity.find.get(tab.getPosition());
                // the key is decoded in place with its own constants
                String key;
                try {
                    // Twelve fixed characters give 6 bytes. Each pair yields one byte from two
                    // nibble lookups, the first byte is XORed with 100, and each later byte with
                    // its processed predecessor and with 58.
                    char[] hexChars = "".toCharArray();
                    byte[] d = new byte[6];
                    for (int m = 0; m < 6; m++) {
                        int idx = m * 2;
                        int l = "".indexOf(hexChars[idx]) << 4;
                        int r = "".indexOf(hexChars[idx + 1]);
                        d[m] = (byte) (l | r);
                    }
                    byte k = (byte) 58;
                    d[0] = (byte) (d[0] ^ 100);
                    for (int n = 1; n < 6; n++) {
                        d[n] = (byte) (d[n] ^ d[n - 1] ^ k);
                    }
                    key = new String(d, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    key = "";
                }
                // A missing value becomes the text "null" through String.valueOf before it is
                // loaded.
                webView.loadUrl(String.valueOf(map.get(key)));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        try {
            // The web view fills binding.scroll (-1 is MATCH_PARENT for both sides), shows a
            // progress indicator in the primary colour and uses the two client fields below. It
            // opens the first entry's value; an empty FirstActivity.find makes get(0) throw, which
            // is caught at the end and leaves the page without a web view.
            mAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(binding.scroll, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator(getResources().getColor(R.color.primary))
                    .setWebChromeClient(mWebChromeClient)
                    .setWebViewClient(mWebViewClient)
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
                    .interceptUnkownUrl()
                    .createAgentWeb()
                    .ready()
                    .go(String.valueOf(FirstActivity.find.get(0).get(stringDecrypt("", 2))));
            mAgentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
            // Every download the page starts goes through this dialog instead of starting at once.
            mAgentWeb.getWebCreator().getWebView().setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
                AlertDialog ts = new MaterialAlertDialogBuilder(context).setPositiveButton(stringDecrypt("", 2), null).setNegativeButton(stringDecrypt("", 2), null).create();
                ts.setTitle(stringDecrypt("", 2));
                ts.setMessage(url);
                // The buttons are wired in the show listener because getButton returns null until
                // the dialog is shown. Replacing their click listeners also stops automatic
                // dismissal, so each handler dismisses the dialog itself.
                ts.setOnShowListener((dialogInterface)-> {
                    ts.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                        try {
                            ts.dismiss();
                            Toast.makeText(mActivity, stringDecrypt("", 2), Toast.LENGTH_SHORT).show();
                            try {
                                // Queues a download into the public Downloads folder under a name
                                // guessed from the URL, content disposition and MIME type. It may
                                // run on metered and roaming networks and leaves a notification
                                // after completion. Any failure while building or queuing is only
                                // printed.
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                                request.allowScanningByMediaScanner();
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                request.setAllowedOverMetered(true);
                                request.setVisibleInDownloadsUi(true);
                                request.setAllowedOverRoaming(true);
                                String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                                DownloadManager downloadManager = (DownloadManager)context.getSystemService(stringDecrypt("", 2));
                                downloadManager.enqueue(request);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            ts.dismiss();
                        }
                    });
                    // The negative button copies the URL instead of downloading it.
                    ts.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v->{
                       ts.dismiss();
                       ClipboardManager cmb = (ClipboardManager) context.getSystemService(stringDecrypt("", 2));
                       ClipData mClipData = ClipData.newPlainText(stringDecrypt("", 2), url);
                       cmb.setPrimaryClip(mClipData);
                    });
                });
                // Runs before show, since window features cannot be requested once content has
                // been added.
                ts.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ts.show();
                WindowManager.LayoutParams layoutParams = ts.getWindow().getAttributes();
                // The division runs first in integer maths: on a 1080-pixel-wide screen this gives
                // 1080 / 10 * 9 = 972.
                layoutParams.width = context.getResources().getDisplayMetrics().widthPixels / 10 * 9;
                ts.getWindow().setAttributes(layoutParams);
                ts.getWindow().setWindowAnimations(R.style.alertDialogWindowAnim);
            });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    // the page's web view is released with the view it sits in
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAgentWeb != null) mAgentWeb.getWebCreator().getWebView().destroy();
    }

    /**
     * Field initializers run when the fragment is constructed, so both clients exist before
     * onInitView passes them to the builder.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        // URL handling is left to the AgentWeb default client.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }
    };

    /**
     * Builds an intent whose action, extra key, MIME type and chooser title all come from
     * stringDecrypt, and puts a config value in as its only extra. The user then picks the
     * receiving app from a chooser.
     */
    private void shareConfig(View view) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(stringDecrypt("", 2));
        shareIntent.putExtra(stringDecrypt("", 2), String.valueOf(FirstActivity.config.get(stringDecrypt("", 2))));
        shareIntent.setType(stringDecrypt("", 2));
        startActivity(Intent.createChooser(shareIntent, stringDecrypt("", 2)));
    }
    /**
     * Turns each pair of characters into one byte from two nibble lookups in a lookup string. The
     * first byte is XORed with 22, and each later byte with its processed predecessor and k = i ^
     * 62, which is 60 for the i = 2 used in this class. Any exception is printed and yields an
     * empty string.
     */
    public static String stringDecrypt(String result, int i){
        try {
            int length = result.length() / 2;
            char[] hexChars = result.toCharArray();
            byte[] d = new byte[length];
            for (int m = 0; m < length; m++) {
                int idx = m * 2;
                int l = "".indexOf(hexChars[idx]) << 4;
                int r = "".indexOf(hexChars[idx + 1]);
                d[m] = (byte) (l | r);
            }
            byte k = (byte) (i ^ 62);
            d[0] = (byte) (d[0] ^ 22);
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
