/*
 * Binds each task row. Glide loads an image from one item value into the image view,
 * centre-cropped, at immediate priority and with a 300 ms cross-fade, and two further values fill
 * the name and content texts. All keys come from stringDecrypt, and every value passes through
 * String.valueOf, so an absent entry is loaded or shown as "null" instead of throwing.
 */
package com.ralverel.jsrjk.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.ItemTaskBinding;

import java.util.ArrayList;
import java.util.HashMap;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class TaskAdapter extends BaseAdapter<HashMap<String, Object>> {
    /**
     * Rebuilds bytes from character pairs, high four bits first, then undoes a chained XOR. The
     * chain starts from a fixed constant and uses a mask built from key. A failure prints its
     * trace and returns an empty string.
     */
    public static String stringDecrypt(String encoded, int key) {
        try {
            byte[] bytes = new byte[encoded.length() / 2];
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] = (byte) ((("".indexOf(chars[index * 2]) << 4) | "".indexOf(chars[(index * 2) + 1])) & 255);
            }
            byte mask = (byte) (key ^ 13);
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

    public TaskAdapter(ArrayList<HashMap<String, Object>> arrayList) {
        super(arrayList);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemTaskBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        // The position is the view type, so each row is a type of its own.
        return position;
    }

    /**
     * CheckResult is suppressed because the Target returned by into() is not used; calling into()
     * is what starts the request.
     */
    @SuppressLint({"CheckResult"})
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int itemViewType, ArrayList<HashMap<String, Object>> list) {
        final ItemTaskBinding binding = (ItemTaskBinding) viewBinding;
        // 以Drawable为目标类型构建加载请求
        Glide.with(this.context).asDrawable()
                .load(String.valueOf(item.get(stringDecrypt("", 31))))
                .centerCrop()
                .priority(Priority.IMMEDIATE)
                .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(binding.image);
        binding.name.setText(String.valueOf(item.get(stringDecrypt("", 31))));
        // The same rule applies to both texts: an absent value appears as "null".
        binding.content.setText(String.valueOf(item.get(stringDecrypt("", 31))));
    }

}
