/*
 * Binds each map in the list to a music row with a name, a list of artist strings shown as one
 * line, and an image loaded by Glide. Every key is produced by stringDecrypt. The artist value is
 * copied through Gson, so whatever list object the map holds is read back as an ArrayList of
 * strings.
 */
package com.ralverel.jsrjk.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.ItemMusicTwoBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

public class MusicTwoAdapter extends BaseAdapter<HashMap<String, Object>> {
    @Override
    public int getItemViewType(int position, HashMap<String, Object> _data) {
        return position;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int pos, int type, ArrayList<HashMap<String, Object>> data) {
        ItemMusicTwoBinding view = (ItemMusicTwoBinding) viewBinding;
        view.name.setText(String.valueOf(item.get(stringDecrypt("", 87))));
        // Serializing the value to JSON and parsing it with a TypeToken yields a fresh
        // ArrayList<String>. A missing key becomes null here, and the size call below then throws
        // NullPointerException.
        ArrayList<String> artist = new Gson().fromJson(new Gson().toJson(item.get(stringDecrypt("", 87))), new TypeToken<ArrayList<String>>() {
        }.getType());
        // Arrays.toString prints the list in brackets, so ["A", "B"] shows as [A, B].
        view.content.setText(Arrays.toString(artist.toArray(new String[artist.size()])));
        Glide.with(context).load(String.valueOf(item.get(stringDecrypt("", 87)))).centerCrop().override(Integer.MIN_VALUE, Integer.MIN_VALUE).priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(view.image);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int type) {
        return ItemMusicTwoBinding.class;
    }

    public MusicTwoAdapter(ArrayList<HashMap<String, Object>> arr) {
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
            // With key 87 the mask is 87 ^ 0x29 = 0x7e. The first byte takes 0x28, and each later
            // byte takes the mask and the previous decoded byte.
            byte b = (byte) (key ^ 0x29);
            bArr[0] = (byte) (bArr[0] ^ 0x28);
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
