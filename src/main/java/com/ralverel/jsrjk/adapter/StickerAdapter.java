/*
 * Shows each sticker as a centre-cropped image loaded by Glide with a 300 ms cross-fade. The
 * source is a decoded prefix joined to one item value, and the target width and height are two
 * more item values parsed and rounded. Binding a row therefore needs all three entries to be
 * present and well formed.
 */
package com.ralverel.jsrjk.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.ItemImageBinding;

import java.util.ArrayList;
import java.util.HashMap;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class StickerAdapter extends BaseAdapter<HashMap<String, Object>> {
    /**
     * Turns character pairs into bytes through the lookup alphabet, then undoes a running XOR
     * seeded with a fixed constant and a mask taken from key. Any failure is printed and yields an
     * empty string.
     */
    public static String stringDecrypt(String encoded, int key) {
        try {
            byte[] bytes = new byte[encoded.length() / 2];
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] = (byte) ((("".indexOf(chars[index * 2]) << 4) | "".indexOf(chars[(index * 2) + 1])) & 255);
            }
            byte mask = (byte) (key ^ 49);
            int pos = 0 + 1;
            byte current = (byte) (bytes[0] ^ 111);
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

    public StickerAdapter(ArrayList<HashMap<String, Object>> arrayList) {
        super(arrayList);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemImageBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        // The position doubles as the view type, so each row has a type of its own.
        return position;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int itemViewType, ArrayList<HashMap<String, Object>> list) {
        final ItemImageBinding binding = (ItemImageBinding) viewBinding;
        Glide.with(context)
                .load(stringDecrypt("", 99) + item.get(stringDecrypt("", 99)))
                .centerCrop()
                .override((int) Math.round(Double.parseDouble(String.valueOf(item.get(stringDecrypt("", 99))))), (int) Math.round(Double.parseDouble(String.valueOf(item.get(stringDecrypt("", 99))))))
                .priority(Priority.IMMEDIATE)
                .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(binding.image);
    }

}
