/*
 * Shows the contents of a shared folder whose address arrives as an Intent extra, with
 * pull-to-refresh to reload and load-more to fetch further pages. Refresh goes through loadFolder,
 * which clears the three list fields and sends a request; load-more goes through fetchNextPage,
 * which advances the page field first. Both requests are answered by separate callback objects. A
 * card click can open a bottom sheet that shows the content text and can copy it to the clipboard.
 * The public static methods at the end let outside listener objects reach these private handlers.
 */
package com.ralverel.jsrjk;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralverel.jsrjk.base.BaseActivity;
import com.ralverel.jsrjk.databinding.ActivityLanzouFolderBinding;
import com.ralverel.jsrjk.databinding.DialogTextBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import http.FormRequest;
import http.HttpRequest;
import listener.BackClickListener;
import listener.CardClickListener;
import listener.DialogActionListener;
import listener.DialogDismissListener;
import listener.RefreshOrOpenListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import util.Utils;
import util.ResultCallback;

public class LanzouFolderActivity extends BaseActivity<ActivityLanzouFolderBinding> {
    HashMap<String, Object> map = new HashMap<>();
    /**
     * Cleared together with list and folder at the start of each refresh, so a reload replaces
     * earlier entries rather than appending to them.
     */
    public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    public ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    ArrayList<HashMap<String, Object>> folder = new ArrayList<>();
    HashMap<String, Object> map1 = new HashMap<>();
    ArrayList<HashMap<String, Object>> listmap1 = new ArrayList<>();
    /**
     * Set once in initActivity from the launching Intent; the request methods read the extra from
     * the Intent again rather than using this field.
     */
    private String link;
    String linkType;
    String folderId;
    String uid;
    /**
     * Page number held as text; fetchNextPage parses it and adds one, so it must hold a decimal
     * integer before load-more runs.
     */
    String page;
    String reply;
    String token;
    String key;
    String upload;
    private String vip;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Status bar is transparent with light icons, and the navigation bar takes the bg colour;
        // init() applies all of these settings at once.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.navigationBarColor(R.color.bg);
        immersionBar.autoDarkModeEnable(true);
        immersionBar.statusBarDarkFont(false);
        // 33 = normal UI type with night mode on
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        Intent intent = getIntent();
        link = intent.getStringExtra(stringDecrypt("", 86));
        // Listener objects get this activity so they can call the static bridge methods below.
        binding.back.setOnClickListener(new BackClickListener(this, 1));
        Utils.setCorners(context, binding.cardOne, 18 ,18, 0, 0);
        Utils.setCorners(context, binding.cardTwo, 36 ,36, 36, 36);
        initData();
        binding.contentCard.setOnClickListener(new CardClickListener(this, 0));
    }

    private void initData() {
        binding.srl.setOnRefreshListener(new RefreshOrOpenListener(this));
        binding.srl.setOnLoadMoreListener(new listener.LoadMoreOrPlayListener(this));
        // With SmartRefreshLayout, autoRefresh starts the refresh animation and fires the refresh
        // listener, so the first load happens without a pull gesture.
        binding.srl.autoRefresh();
    }

    /**
     * The refreshLayout argument is not read here. A failure while building or enqueuing the
     * request is only printed, so the lists stay cleared.
     */
    private void loadFolder(RefreshLayout refreshLayout) {
        listmap.clear();
        list.clear();
        folder.clear();
        try {
            HttpRequest request = new HttpRequest();
            request.url = getIntent().getStringExtra(stringDecrypt("", 86));
            // The header value is the WebView default user agent for this device.
            request.addHeader(stringDecrypt("", 86), WebSettings.getDefaultUserAgent(context));
            request.build().enqueue(new LanzouFolderActivity$2(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: page "3" becomes "4" before the request is built, so page keeps the new number
     * however the request ends. If page is null or not numeric, parseInt throws
     * NumberFormatException, which is caught, and no request is sent.
     */
    private void fetchNextPage(RefreshLayout refreshLayout) {
        try {
            page = String.valueOf(1+Integer.parseInt(page));
            HttpRequest request = new HttpRequest();
            request.url = getIntent().getStringExtra(stringDecrypt("", 86));
            request.addHeader(stringDecrypt("", 86), WebSettings.getDefaultUserAgent(context));
            request.build().enqueue(new LanzouFolderActivity$1(this));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private static void onDismissClicked(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The sheet opens fully expanded, and its grab line widens as it is dragged up and narrows as
     * it is dragged down.
     */
    private void showTextDialog(View view) {
        DialogTextBinding bb = DialogTextBinding.inflate(LayoutInflater.from(context));
        final BottomSheetDialog dd = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        dd.setContentView(bb.getRoot());
        dd.setOnShowListener(ltxdlg -> {
            FrameLayout bottomSheet = dd.findViewById( com.google.android.material.R.id.design_bottom_sheet);
            // Throws if the Material sheet container is missing, because the behaviour below
            // cannot be attached without it.
            Objects.requireNonNull(bottomSheet);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {}
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bb.line.getLayoutParams();
                    // Material reports slideOffset as 1 when expanded, 0 when collapsed and -1
                    // when hidden, so the width is 80dp, 40dp and 0dp at those points.
                    layoutParams.width = Utils.dpToPx(context, (slideOffset + 1) *40);
                    bb.line.setLayoutParams(layoutParams);
                }
            });
        });
        dd.show();
        // Called after show(), since getWindow() is read only once the dialog is displayed.
        dd.getWindow().setWindowAnimations(R.style.BottomSheetDialogAnim);
        Utils.setCorners(context, bb.getRoot(),  36 , 36, 0, 0);
        // Shows the same text that copyTextToClipboard later places on the clipboard.
        bb.subTitle.setText(String.valueOf(binding.content.getText()));
        bb.button1.setOnClickListener(new DialogDismissListener(0, dd));
        bb.button2.setOnClickListener(new DialogActionListener(this, dd,0));
    }

    /**
     * Closes the sheet first, then copies the content text and shows a short toast. The service is
     * cast to ClipboardManager, so the name passed to getSystemService must resolve to the
     * clipboard service or the cast fails.
     */
    private void copyTextToClipboard(BottomSheetDialog dd, View v) {
        dd.dismiss();
        android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context.getSystemService(stringDecrypt("", 86));
        ClipData clipData = ClipData.newPlainText(stringDecrypt("", 86), String.valueOf(binding.content.getText()));
        clipboardManager.setPrimaryClip(clipData);
        android.widget.Toast.makeText(context, stringDecrypt("", 86), android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Decodes a hex string and undoes its chained XOR obfuscation keyed by {@code key}. */
    public static String stringDecrypt(String data, int key){try{int L=data.length()/2;char[]D=data.toCharArray();byte[]B=new byte[L];for(int i=0;i<L;i++){int k=i*2;B[i]=(byte)(("".indexOf(D[k])<<4)|"".indexOf(D[k+1]));}B[0]^=(byte)(94);for(int i=1;i<L;i++){B[i]^=(byte)((B[i-1]) ^ (key ^ 0x7a));}return new String(B,"");}catch(Exception e){e.printStackTrace();}return"";}

    /**
     * These bridges take the activity as an explicit argument, which lets code outside the class
     * call its private handlers.
     */
    public static void refreshFolder(LanzouFolderActivity lanzouFolderActivity, SmartRefreshLayout refreshLayout) {
        lanzouFolderActivity.loadFolder(refreshLayout);
    }

    public static void goBack(LanzouFolderActivity lanzouFolderActivity, View v) {
        lanzouFolderActivity.onBackClicked(v);
    }

    public static void loadNextPage(LanzouFolderActivity lanzouFolderActivity, RefreshLayout refreshLayout) {
        lanzouFolderActivity.fetchNextPage(refreshLayout);
    }

    public static void dismissDialog(BottomSheetDialog dialog, View v) {
        onDismissClicked(dialog, v);
    }

    public static void showInfoDialog(LanzouFolderActivity lanzouFolderActivity, View v) {
        lanzouFolderActivity.showTextDialog(v);
    }

    public static void copyContent(LanzouFolderActivity lanzouFolderActivity, BottomSheetDialog dd, View v) {
        lanzouFolderActivity.copyTextToClipboard(dd, v);
    }
}
