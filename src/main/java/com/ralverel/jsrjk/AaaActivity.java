/*
 * Sets up a screen with a see-through status bar and navigation bar, wires its back button and
 * rounds the corners of two cards.
 */
package com.ralverel.jsrjk;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.ralverel.jsrjk.base.BaseActivity;
import com.ralverel.jsrjk.databinding.ActivityAaaBinding;

import util.Utils;

public class AaaActivity extends BaseActivity<ActivityAaaBinding> {

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.navigationBarColor(R.color.transparent);
        immersionBar.autoDarkModeEnable(true);
        immersionBar.statusBarDarkFont(false);
        // 33 = UI_MODE_NIGHT_YES | UI_MODE_TYPE_NORMAL
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        // ImmersionBar applies the settings above only when init runs, so init must come last.
        immersionBar.init();
        binding.back.setOnClickListener(v -> onBackClick());
        Utils.setCorners(context, binding.cardOne, 18, 18, 0, 0);
        Utils.setCorners(context, binding.cardTwo, 36, 36, 36, 36);
        initData();
    }

    private void initData() {
    }

    private void onBackClick() {
        // Routes the on-screen back button through the same path as the system back key.
        onBackPressed();
    }
}
