/*
 * Binds each short-video row from a map of values: one value becomes the name, a numeric value is
 * rounded and shown as a formatted size, and one or both media branches choose where the picture
 * comes from. The image branch hides the play badge and passes a value to Glide at original size.
 * The video branch shows the badge, builds a thumbnail on a worker thread, and hands it back to
 * the main thread through bindImage. Every map key and literal comes from stringDecrypt, so each
 * lookup depends on what it returns.
 */
package com.ralverel.jsrjk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.ItemShortVideoBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import util.Utils;

public class ShortVideoAdapter extends BaseAdapter<HashMap<String, Object>> {
    /**
     * Each two characters of encoded become one byte: the first character's position in the lookup
     * alphabet gives the high four bits and the second's gives the low four. A trailing odd
     * character is dropped, and an input that yields no bytes fails at bytes[0]. Any exception is
     * printed and answered with an empty string instead of being thrown.
     */
    public static String stringDecrypt(String encoded, int key) {
        try {
            byte[] bytes = new byte[encoded.length() / 2];
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] = (byte) ((("".indexOf(chars[index * 2]) << 4) | "".indexOf(chars[(index * 2) + 1])) & 255);
            }
            byte mask = (byte) (key ^ 41);
            int pos = 0 + 1;
            // The first byte is XORed only with a fixed constant. Each later byte is XORed with
            // the byte decoded just before it and with mask, so one wrong input byte corrupts
            // every byte after it.
            byte current = (byte) (bytes[0] ^ 56);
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

    public ShortVideoAdapter(ArrayList<HashMap<String, Object>> arrayList) {
        super(arrayList);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemShortVideoBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        // Returning the position gives every row its own view type, so no two positions share one.
        return position;
    }

    @SuppressLint("")
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int itemViewType, ArrayList<HashMap<String, Object>> list) {
        final ItemShortVideoBinding binding = (ItemShortVideoBinding) viewBinding;
        String path = String.valueOf(item.get(stringDecrypt("", 82)));
        binding.name.setText(path);
        // A missing value becomes the text "null", and a non-numeric value makes parseDouble throw
        // NumberFormatException while binding. For example, a cleaned value of 1536.6 rounds to
        // 1537 before it is formatted.
        long size = Math.round(Double.parseDouble(String.valueOf(item.get(stringDecrypt("", 82))).replace(stringDecrypt("", 82), stringDecrypt("", 82))));
        binding.size.setText(Utils.formatSize(size));
        // The two checks do not exclude each other, so an item that matches both runs both
        // branches, and the later branch sets the badge and the content text.
        if (String.valueOf(item.get(stringDecrypt("", 82))).contains(stringDecrypt("", 82))) {
            binding.content.setText(stringDecrypt("", 82));
            binding.playCard.setVisibility(View.INVISIBLE);
            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the image is decoded at full
            // size before centerCrop, then faded in over 300 ms.
            Glide.with(context)
                    .load(String.valueOf(item.get(stringDecrypt("", 82))))
                    .centerCrop()
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .priority(Priority.IMMEDIATE)
                    .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                    .into(binding.image);
        }
        if (String.valueOf(item.get(stringDecrypt("", 82))).contains(stringDecrypt("", 82))) {
            binding.content.setText(stringDecrypt("", 82));
            binding.playCard.setVisibility(View.VISIBLE);
            // The thumbnail is built off the main thread. context must be an Activity, because the
            // worker casts it to post the result through runOnUiThread and the cast fails
            // otherwise.
            ExecutorService executorService = Executors.newCachedThreadPool();
            executorService.execute(() -> {
                Bitmap bitmap = Utils.loadThumbnail(String.valueOf(item.get(stringDecrypt("", 82))));
                ((Activity) context).runOnUiThread(() -> bindImage(binding, bitmap));
            });
        }
    }

    private static void applyBitmap(ItemShortVideoBinding binding, Bitmap bitmap) {
        binding.image.setImageBitmap(bitmap);
    }

    /**
     * Public entry for putting a thumbnail on a row. It calls applyBitmap, which writes into the
     * image view and so must run on the main thread.
     */
    public static void bindImage(ItemShortVideoBinding binding, Bitmap bitmap) {
        applyBitmap(binding, bitmap);
    }
}
