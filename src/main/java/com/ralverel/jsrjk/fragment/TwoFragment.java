/*
 * Builds a pager of AppListFragment pages, one per entry of FirstActivity.lanzou, with tabs titled
 * from the same entries and a header filled from FirstActivity.config. mFragments and titles are
 * filled in parallel, so a tab's position indexes both; the icon card opens DownActivity.
 */
package com.ralverel.jsrjk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ralverel.jsrjk.DownActivity;
import com.ralverel.jsrjk.FirstActivity;
import com.ralverel.jsrjk.adapter.ViewPager2Adapter;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentTwoBinding;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TwoFragment extends BaseFragment<FragmentTwoBinding> {
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ViewPager2Adapter mAdapter;

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentTwoBinding binding,  FragmentActivity mActivity) {
        binding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 44))));
        binding.subtitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 44))));
        Utils.setCorners(context, binding.cardOne, 12, 12, 0, 0);
        Utils.setCorners(context, binding.cardTwo, 24, 24, 24, 24);
        for (int i = 0; i < FirstActivity.lanzou.size(); i++) {
            // Each page gets a label, its index and a list. The stored value is written to JSON
            // with Gson and parsed back, so it becomes an ArrayList of HashMaps whatever type it
            // was read as.
            mFragments.add(new AppListFragment(String.valueOf(FirstActivity.lanzou.get(i).get(stringDecrypt("", 44))), i , new Gson().fromJson(new Gson().toJson(FirstActivity.lanzou.get(i).get(stringDecrypt("", 44))), new TypeToken<ArrayList<HashMap<String,Object>>>() {}.getType())));
            titles.add(String.valueOf(FirstActivity.lanzou.get(i).get(stringDecrypt("", 44))));
        }
        mAdapter = new ViewPager2Adapter(context, mFragments);
        binding.viewpager.setAdapter(mAdapter);
        // Keeps three pages on each side of the current one alive, so nearby lists are not rebuilt
        // when swiping.
        binding.viewpager.setOffscreenPageLimit(3);
        // attach needs the adapter already set on the pager, so it must follow setAdapter; the
        // mediator then asks bindTabTitle for each position.
        new TabLayoutMediator(binding.tabs, binding.viewpager, (tab, position) -> bindTabTitle(tab, position)).attach();
        binding.iconCard.setOnClickListener(view -> startDownActivity(view));
    }

    private void bindTabTitle(TabLayout.Tab tab, int position) {
        // Relies on titles having one entry per fragment, in the same order.
        tab.setText(titles.get(position));
    }

    private void startDownActivity(View view) {
        startActivity(new Intent(context, DownActivity.class));
    }
    /**
     * Turns each pair of characters into one byte from two nibble lookups in a lookup string. The
     * first byte is XORed with 47, and each later byte with its processed predecessor and k = i ^
     * 3, which is 47 for the i = 44 used here. Any exception is printed and yields an empty
     * string.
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
            byte k = (byte) (i ^ 3);
            d[0] = (byte) (d[0] ^ 47);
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
