/*
 * Builds a home page from data held in static fields of FirstActivity. onInitView fills three text
 * views from FirstActivity.config and wires the icon card to a share chooser and the search card
 * to SearchAppActivity. lazyLoad turns each FirstActivity.banner map into a BannerItem for the
 * banner view, and lists FirstActivity.inform in a list whose row clicks open BrowserActivity.
 * Every map key, intent action and MIME type comes from stringDecrypt with argument 61.
 */
package com.ralverel.jsrjk.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.ralverel.jsrjk.BrowserActivity;
import com.ralverel.jsrjk.FirstActivity;
import com.ralverel.jsrjk.SearchAppActivity;
import com.ralverel.jsrjk.adapter.BannerAdapter;
import com.ralverel.jsrjk.adapter.InformListAdapter;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentOneBinding;
import bean.BannerItem;
import util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("SetTextI18n")
public class OneFragment extends BaseFragment<FragmentOneBinding> {

    @Override
    public void lazyLoad() {
        // If FirstActivity.banner or FirstActivity.inform is null or malformed, the exception is
        // only printed and the views set before it stay as they are.
        try {
            ArrayList<BannerItem> mBanners = new ArrayList<>();
            for (int i = 0; i < FirstActivity.banner.size(); i++) {
                BannerItem bannerItem = new BannerItem();
                // String.valueOf turns a missing key into the text "null" rather than throwing.
                bannerItem.imageUrl = String.valueOf(FirstActivity.banner.get(i).get(stringDecrypt("", 61)));
                bannerItem.link = String.valueOf(FirstActivity.banner.get(i).get(stringDecrypt("", 61)));
                bannerItem.title = String.valueOf(FirstActivity.banner.get(i).get(stringDecrypt("", 61)));
                mBanners.add(bannerItem);
            }
            // Ties the banner to this fragment's lifecycle before creating it with the collected
            // items.
            binding.banner.setAdapter(new BannerAdapter()).setLifecycleRegistry(getLifecycle()).create(mBanners);
            // Started before setAdapter so that the list's arrival animates.
            TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition());
            var adapter = new InformListAdapter(FirstActivity.inform);
            adapter.setOnItemClickListener((view, data, position) -> openBrowserItem(view, data, position));
            binding.rv.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private void openBrowserItem(View ignoredView, HashMap data, int ignoredPosition) {
        // Despite its name, the clicked view supplies the context for the intent.
        Intent intent = new Intent(ignoredView.getContext(), BrowserActivity.class);
        // Passes one value from the clicked row's map as a string extra; a missing key sends
        // "null".
        intent.putExtra(stringDecrypt("", 61), String.valueOf(data.get(stringDecrypt("", 61))));
        startActivity(intent);
    }

    // 解密混淆后的字符串
    public static String stringDecrypt(String input, int i) {
        // Uses the same scheme as in MusicTwoFragment with other constants. Every call here passes
        // 61, so the key is 0x0F ^ 0x3D = 0x32.
        int xorKey = 0x0F ^ i;
        int xorS0 = 0x22;
        try {
            int length = input.length() / 2;
            char[] hexDigits = input.toCharArray();
            byte[] decryptedBytes = new byte[length];

            for (int i1 = 0; i1 < length; i1++) {
                int leftNybble = ("".indexOf(hexDigits[i1 * 2]) << 4);
                decryptedBytes[i1] = (byte) (leftNybble | "".indexOf(hexDigits[i1 * 2 + 1]));
            }

            // The first byte is XORed with 0x22, and each later byte is chained to the previous
            // converted byte.
            decryptedBytes[0] = (byte) ((decryptedBytes[0]) ^ xorS0);
            for (int i2 = 1; i2 < length; i2++) {
                decryptedBytes[i2] = (byte) (decryptedBytes[i2 - 1] ^ decryptedBytes[i2] ^ xorKey);
            }

            return new String(decryptedBytes, "");
        } catch (Exception e) {
            // On any error the trace is printed and an empty string returned.
            e.printStackTrace();
            return "";
        }
    }
    private void shareConfigItem(View ignoredView) {
        Intent i = new Intent();
        // The action, extra key, MIME type and chooser title all come from stringDecrypt. The
        // shared text is one value from FirstActivity.config.
        i.setAction(stringDecrypt("", 61));
        i.putExtra(stringDecrypt("", 61), String.valueOf(FirstActivity.config.get(stringDecrypt("", 61))));
        i.setType(stringDecrypt("", 61));
        startActivity(Intent.createChooser(i, stringDecrypt("", 61)));
    }

    @Override
    public void onInitView(Bundle ignoredSavedInstanceState, FragmentOneBinding binding, FragmentActivity ignoredActivity) {
        // FirstActivity.config must be filled before this view is built. A missing key shows
        // "null", but a null map throws here, outside any catch.
        binding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 61))));
        binding.subtitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 61))));
        binding.text.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 61))));
        Utils.setCorners(context, binding.cardOne, 12, 12, 0, 0);
        Utils.setCorners(context, binding.cardTwo, 24, 24, 24, 24);
        binding.iconCard.setOnClickListener(v -> shareConfigItem(v));
        binding.searchCard.setOnClickListener(v -> openSearchItem(v));
    }

    private void openSearchItem(View ignoredView) {
        // Uses the context field inherited from BaseFragment instead of the clicked view.
        startActivity(new Intent(context, SearchAppActivity.class));
    }
}
