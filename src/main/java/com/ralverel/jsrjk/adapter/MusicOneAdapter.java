/*
 * Binds each map in the list to a two-text music row, putting one map value in the song view and
 * another in the singer view; the keys come from stringDecrypt on each bind.
 */
package com.ralverel.jsrjk.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.ItemMusicOneBinding;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicOneAdapter extends BaseAdapter<HashMap<String, Object>> {
    @Override
    public int getItemViewType(int position, HashMap<String, Object> _data) {
        // Each row reports its position as its type, and onCreateView ignores it.
        return position;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int pos, int type, ArrayList<HashMap<String, Object>> data) {
        ItemMusicOneBinding view = (ItemMusicOneBinding) viewBinding;
        view.song.setText(String.valueOf(item.get(stringDecrypt("", 101))));
        // String.valueOf turns a missing key into the text "null" instead of throwing.
        view.singer.setText(String.valueOf(item.get(stringDecrypt("", 101))));
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int type) {
        return ItemMusicOneBinding.class;
    }

    public MusicOneAdapter(ArrayList<HashMap<String, Object>> arr) {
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
            // With key 101 the mask is 101 ^ 0x69 = 0x0c. It is applied, with the previous decoded
            // byte, to every byte after the first, and the first byte gets 0x1a.
            byte b = (byte) (key ^ 0x69);
            bArr[0] = (byte) (bArr[0] ^ 0x1a);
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
