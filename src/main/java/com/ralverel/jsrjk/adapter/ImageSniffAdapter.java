/*
 * Binds each map in the list to an image-preview row. Glide loads one value into the image view,
 * another value becomes the name, and the content text is a fixed decoded string. A numeric value
 * is shown through Utils.formatSize. Keys and texts come from stringDecrypt on every bind.
 */
package com.ralverel.jsrjk.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.ItemImageSniffBinding;

import java.util.ArrayList;
import java.util.HashMap;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import util.Utils;

public class ImageSniffAdapter extends BaseAdapter<HashMap<String, Object>> {
    @SuppressLint("CheckResult")
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int pos, int type, ArrayList<HashMap<String, Object>> data) {
        ItemImageSniffBinding view = (ItemImageSniffBinding) viewBinding;
        // The image request is cropped to fill the view, given IMMEDIATE priority and faded in
        // over 300 ms.
        Glide.with(context).load(String.valueOf(item.get(stringDecrypt("", 109)))).centerCrop().override(Integer.MIN_VALUE, Integer.MIN_VALUE).priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(view.image);
        view.name.setText(String.valueOf(item.get(stringDecrypt("", 109))));
        view.content.setText(stringDecrypt("", 109));

        // One substring of the value is replaced by another before parsing, and the double is then
        // rounded to a long. A value that is still not numeric throws NumberFormatException.
        long size = Math.round(Double.parseDouble(String.valueOf(item.get(stringDecrypt("", 109))).replace(stringDecrypt("", 109), stringDecrypt("", 109))));
        String previewsize = Utils.formatSize(size);
        view.size.setText(previewsize);
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> _data) {
        return position;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int type) {
        return ItemImageSniffBinding.class;
    }

    public ImageSniffAdapter(ArrayList<HashMap<String, Object>> arr) {
        super(arr);
    }

    public static String stringDecrypt(String decrypted, int key) {
        try {
            int length = decrypted.length() / 2;
            char[] charArray = decrypted.toCharArray();
            byte[] bArr = new byte[length];
            for (int i = 0; i < length; i++) {
                bArr[i] = (byte) ("".indexOf(charArray[i * 2]) << 4 | "".indexOf(charArray[(i * 2) + 1]));
            }
            // With key 109 the mask is 109 ^ 0x14 = 0x79. It is XORed, together with the previous
            // decoded byte, into every byte after the first, and the first byte gets 0x6e.
            byte b = (byte) (key ^ 0x14);
            bArr[0] = (byte) (bArr[0] ^ 0x6e);
            for (int i2 = 1; i2 < length; i2++) {
                bArr[i2] = (byte) (bArr[i2] ^ bArr[i2 - 1] ^ b);
            }
            return new String(bArr, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
