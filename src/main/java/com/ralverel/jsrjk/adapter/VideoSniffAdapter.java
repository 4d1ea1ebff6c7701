/*
 * Binds each found video. A worker thread builds a thumbnail from one item value and posts it to
 * the image view on the main thread. Meanwhile the name, a fixed decoded label and a formatted
 * size are set straight away. The text therefore appears before the thumbnail, and the size comes
 * from a cleaned numeric value rounded and passed to Utils.formatSize.
 */
package com.ralverel.jsrjk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.ItemVideoSniffBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.Utils;

public class VideoSniffAdapter extends BaseAdapter<HashMap<String, Object>> {
    /**
     * Converts character pairs to bytes through the lookup alphabet and reverses a running XOR
     * that starts from a constant and uses a mask from key. Any exception is printed and gives an
     * empty string.
     */
    public static String stringDecrypt(String encoded, int key) {
        try {
            byte[] bytes = new byte[encoded.length() / 2];
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] = (byte) ((("".indexOf(chars[index * 2]) << 4) | "".indexOf(chars[(index * 2) + 1])) & 255);
            }
            byte mask = (byte) (key ^ 77);
            int pos = 0 + 1;
            byte current = (byte) (bytes[0] ^ 73);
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

    public VideoSniffAdapter(ArrayList<HashMap<String, Object>> arrayList) {
        super(arrayList);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemVideoSniffBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        // Each position is its own view type.
        return position;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int itemViewType, ArrayList<HashMap<String, Object>> list) {
        final ItemVideoSniffBinding binding = (ItemVideoSniffBinding) viewBinding;
        // The thumbnail work runs off the main thread. context must be an Activity, since the
        // worker casts it to call runOnUiThread.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(() -> {
            Bitmap bitmap = Utils.loadThumbnail(String.valueOf(item.get(stringDecrypt("", 9))));
            ((Activity) context).runOnUiThread(() -> binding.image.setImageBitmap(bitmap));
        });
        binding.name.setText(String.valueOf(item.get(stringDecrypt("", 9))));
        binding.content.setText(stringDecrypt("", 9));
        // An absent or non-numeric value throws NumberFormatException while binding. Otherwise the
        // value is rounded, for example 2048.5 to 2049, before it is formatted.
        long size = Math.round(Double.parseDouble(String.valueOf(item.get(stringDecrypt("", 9))).replace(stringDecrypt("", 9), stringDecrypt("", 9))));
        binding.size.setText(Utils.formatSize(size));
    }
}
