/*
 * Renders a list of options as themed cards, each showing two text values read from its item map
 * under decoded keys. The card background and both text colours come from ColorUtils.resolveColor,
 * which takes a theme attribute together with a colour resource, so the cards follow the active
 * theme. setSelection records a chosen index and rebinds every row.
 */
package com.ralverel.jsrjk.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.ralverel.jsrjk.R;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.ItemSwitchListBinding;

import java.util.ArrayList;
import java.util.HashMap;

import color.ColorUtils;

public class SwitchListAdapter extends BaseAdapter<HashMap<String, Object>> {
    /**
     * Pairs characters into bytes by their positions in the lookup alphabet. It XORs the first
     * byte with a constant and each later byte with its decoded predecessor and a mask derived
     * from key. Errors are printed and give an empty string.
     */
    public static String stringDecrypt(String encoded, int key) {
        try {
            byte[] bytes = new byte[encoded.length() / 2];
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] = (byte) ((("".indexOf(chars[index * 2]) << 4) | "".indexOf(chars[(index * 2) + 1])) & 255);
            }
            byte mask = (byte) (key ^ 75);
            int pos = 0 + 1;
            byte current = (byte) (bytes[0] ^ 104);
            bytes[0] = current;
            while (pos < bytes.length) {
                current = (byte) (current ^ bytes[pos] ^ mask);
                bytes[pos] = current;
                pos++;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Index last passed to setSelection, starting at the first row.
     */
    private int selected = 0;

    public SwitchListAdapter(ArrayList<HashMap<String, Object>> _dataList) {
        super(_dataList);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemSwitchListBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        // One view type per position, so rows never share a type.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int itemViewType, ArrayList<HashMap<String, Object>> list) {
        ItemSwitchListBinding binding = (ItemSwitchListBinding) viewBinding;
        // String.valueOf turns an absent entry into the visible text "null" instead of throwing.
        binding.name.setText(String.valueOf(item.get(stringDecrypt("", 38))));
        binding.content.setText(String.valueOf(item.get(stringDecrypt("", 38))));
        // 使用resolveColor方法从主题属性获取卡片背景颜色
        binding.getRoot().setCardBackgroundColor(ColorUtils.resolveColor(context, R.attr.colorSecondary, R.color.secondary));

        // 同理，从主题属性获取文本颜色
        binding.name.setTextColor(ColorUtils.resolveColor(context, R.attr.colorOnBackground, R.color.black));
        binding.content.setTextColor(ColorUtils.resolveColor(context, R.attr.colorOnBackground, R.color.black));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelection(int p) {
        // notifyDataSetChanged rebinds every row rather than only the old and new selection, which
        // is why the lint warning above is suppressed.
        selected = p;
        notifyDataSetChanged();
    }
}
