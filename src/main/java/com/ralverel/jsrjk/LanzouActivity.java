/*
 * Shows one tab per entry of the lanzou list that FirstActivity filled from the remote
 * configuration, each tab backed by an AppListFragment. initActivity styles the system bars, wires
 * the back button and rounds the cards, then calls initData. initData builds the fragments and
 * titles and attaches them to the ViewPager2 and TabLayout. It depends on FirstActivity having
 * loaded lanzou first; an empty list gives no tabs.
 */
package com.ralverel.jsrjk;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayoutMediator;
import com.ralverel.jsrjk.adapter.ViewPager2Adapter;
import com.ralverel.jsrjk.base.BaseActivity;
import com.ralverel.jsrjk.databinding.ActivityLanzouBinding;
import com.ralverel.jsrjk.fragment.AppListFragment;
import com.gyf.immersionbar.ImmersionBar;

import action.BackClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LanzouActivity extends BaseActivity<ActivityLanzouBinding> {
    /**
     * Fragments and titles are index-aligned: position i in both comes from lanzou entry i, and
     * the tab mediator relies on that.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ViewPager2Adapter mAdapter;

    /**
     * Runs at the end of initActivity, once binding and context are available.
     */
    private void initData() {
        for (int i = 0; i < FirstActivity.lanzou.size(); i++) {
            // Each entry's nested value is round-tripped through Gson to get a typed list of maps
            // for the fragment, which also receives a decoded name and its index i.
            mFragments.add(
                new AppListFragment(
                    String.valueOf(FirstActivity.lanzou.get(i).get(stringDecrypt("", 4))),
                    i,
                    (ArrayList<HashMap<String, Object>>)
                        new Gson()
                            .fromJson(
                                new Gson().toJson(
                                    FirstActivity.lanzou.get(i).get(stringDecrypt("", 4))),
                                new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType())));

            titles.add(
                String.valueOf(FirstActivity.lanzou.get(i).get(stringDecrypt("", 4))));
        }

        mAdapter = new ViewPager2Adapter((FragmentActivity) context, mFragments);
        binding.viewpager.setAdapter(mAdapter);
        // ViewPager2 rejects 0 as a limit, so at least 1 is used. With n fragments the limit is n,
        // so every page stays created; for example, 4 lists keep 4 pages alive.
        binding.viewpager.setOffscreenPageLimit(Math.max(1, mFragments.size()));
        // 每个标签对应 titles 中的标题
        new TabLayoutMediator(binding.tabs, binding.viewpager,
                (tab, position) -> tab.setText(titles.get(position))).attach();
    }

    /**
     * Uses the same chained-XOR hex decoding as FirstActivity, with 0x27 for byte 0 and key ^ 0x7C
     * for later bytes; key 4 gives the mask 0x78.
     */
    public static String stringDecrypt(String inputHex, int key) {
        try {
            int length = inputHex.length() / 2;
            byte[] output = new byte[length];
            char[] hexChars = inputHex.toCharArray();
            for (int i = 0; i < length; i++) {
                output[i] =
                    (byte)
                        ((("".indexOf(hexChars[i * 2]) << 4)
                            | "".indexOf(hexChars[i * 2 + 1])));
            }
            byte prev = (byte) (output[0] ^ 0x27);
            output[0] = prev;
            for (int i = 1; i < length; i++) {
                byte current = (byte) (output[i] ^ prev ^ (key ^ 0x7C));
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
     * Static helper that delegates to onBackPressed on the given activity.
     */
    public static void onBackClick(LanzouActivity activity, View _view) {
        activity.onBackPressed();
    }

    @Override
    public void initActivity(Bundle bundle) {
        // 沉浸式状态栏配置
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        // 颜色资源 ID
        immersionBar.navigationBarColor(R.color.bg);
        immersionBar.autoDarkModeEnable(true);
        immersionBar.statusBarDarkFont(false);
        // Only the navigation icons follow uiMode; the status-bar text stays light whatever the
        // mode.
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        binding.back.setOnClickListener(new BackClickListener(1, this));
        Utils.setCorners(context, binding.cardOne, 18, 18, 0, 0);
        Utils.setCorners(context, binding.cardTwo, 36, 36, 36, 36);
        // Called last, after the bars and cards are set up, so the tabs are built on a fully
        // styled layout.
        initData();   
    }
}
