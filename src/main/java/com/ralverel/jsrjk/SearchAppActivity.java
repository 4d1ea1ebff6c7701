/*
 * Lets the user search by choosing one entry from FirstActivity.lanzou after the keyboard's search
 * action fires with non-empty text. Confirming a choice stores that entry's address in url, shows
 * a loading indicator and sends an asynchronous request with the WebView default user agent. The
 * response goes to SearchAppActivity$1. initActivity styles the bars, back button and cards, then
 * calls initData to attach the listener. Dialog text and map keys come from stringDecrypt.
 */
package com.ralverel.jsrjk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.ralverel.jsrjk.base.BaseActivity;
import com.ralverel.jsrjk.databinding.ActivitySearchAppBinding;

import java.util.ArrayList;
import java.util.HashMap;

import http.FormRequest;
import http.HttpRequest;
import listeners.SearchBackListener;
import util.Utils;
import util.ResultCallback;

public class SearchAppActivity extends BaseActivity<ActivitySearchAppBinding> {
    HashMap<String, Object> map = new HashMap<>();
    public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    private void initData() {
        binding.searchText.setOnEditorActionListener((textView, i, keyEvent) -> {
            // Action id 3 is EditorInfo.IME_ACTION_SEARCH. It returns true, consuming the action,
            // even when the text is empty; any other action returns false so the editor handles
            // it.
            if (i == 3) {
                if (!TextUtils.isEmpty(String.valueOf(binding.searchText.getText()))) {
                    InputMethodManager inputMethodManager = (InputMethodManager) textView.getContext().getSystemService(stringDecrypt("", 63));
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    // Labels are filled index by index, so dialog position i matches lanzou entry
                    // i, which the positive button relies on.
                    String[] strArr = new String[FirstActivity.lanzou.size()];
                    for (int i1 = 0; i1 < FirstActivity.lanzou.size(); i1++) {
                        strArr[i1] = String.valueOf(FirstActivity.lanzou.get(i1).get(stringDecrypt("", 63)));
                    }
                    AlertDialog create = new MaterialAlertDialogBuilder(context)
                            .setPositiveButton(stringDecrypt("", 63), (dialogInterface, i12) -> {
                                // Here this is the activity. The checked position is -1 only when
                                // nothing is selected; item 0 is preselected below.
                                int checkedItemPosition = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
                                if (checkedItemPosition != -1) {
                                    url = String.valueOf(FirstActivity.lanzou.get(checkedItemPosition).get(stringDecrypt("", 63)));
                                    Utils.showLoading(context);
                                    HttpRequest httpRequest = new HttpRequest();
                                    httpRequest.url = url;
                                    httpRequest.addHeader(stringDecrypt("", 63), WebSettings.getDefaultUserAgent(context));
                                    httpRequest.build().enqueue(new SearchAppActivity$1(this, url));
                                }
                            })
                            .setNegativeButton(stringDecrypt("", 63), null).setSingleChoiceItems(strArr, 0, null).create();
                    create.setTitle(stringDecrypt("", 63));
                    create.show();
                    WindowManager.LayoutParams p = create.getWindow().getAttributes();
                    // Nine tenths of the screen width, dividing first in integer math: 1080 px
                    // gives 108 * 9 = 972, and so does 1085 px.
                    p.width = context.getResources().getDisplayMetrics().widthPixels / 10 * 9;
                    create.getWindow().setAttributes(p);
                    create.getWindow().setWindowAnimations(R.style.alertDialogWindowAnim);
                }
                return true;
            }
            return false;
        });
    }
    private void backClick(View v) {
        onBackPressed();
    }
    // Decodes a hex-encoded string with a chained XOR key.
    public static String stringDecrypt(String input, int key2) {
        try {
            // Each character pair becomes one byte, high nibble first, taken from its position in
            // the lookup string; an odd trailing character is dropped.
            int len = input.length() / 2;
            char[] hexChars = input.toCharArray();
            byte[] data = new byte[len];

            for (int i = 0; i < len; i++) {
                int index = i * 2;
                int high = "".indexOf(hexChars[index]) << 4;
                int low = "".indexOf(hexChars[index + 1]);
                data[i] = (byte) (high | low);
            }

            byte key1 = (byte) (5 & 0xFF);
            byte key2Byte = (byte) (key2 & 0xFF);
            // For the calls here, 5 ^ 63 gives a mixed key of 58.
            byte mixedKey = (byte) ((key1 ^ key2Byte) & 0xFF);
            // Only the first byte uses the constant 39. Each later byte is XORed with the already
            // decoded byte before it, so decoding must run left to right.
            data[0] = (byte) (data[0] ^ (39 & 0xFF));
            for (int i = 1; i < len; i++) {
                data[i] = (byte) (data[i - 1] ^ data[i] ^ mixedKey);
            }

            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Static bridge that lets code outside the class reach the private backClick, which performs
     * normal back navigation.
     */
    public static void onBackClick(SearchAppActivity searchAppActivity, View view) {
        searchAppActivity.backClick(view);
    }
    public String url;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.bg)
                .autoDarkModeEnable(true)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33)
                .init();
        binding.back.setOnClickListener(new SearchBackListener(this, 1));
        Utils.setCorners(context,binding.cardOne, 18, 18, 0, 0);
        Utils.setCorners(context,binding.cardTwo, 36, 36, 36, 36);
        initData();

    }
}
