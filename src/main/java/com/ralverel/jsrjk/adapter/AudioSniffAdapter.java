/*
 * Binds each map of sniffed audio to a row with two fields. The first is a file name guessed from
 * one entry's URL, and the second is a readable size formatted from another entry's numeric text.
 * Keys and replacement strings come from stringDecrypt with seed 104.
 */
package com.ralverel.jsrjk.adapter;

import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.viewbinding.ViewBinding;

import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.ItemAudioSniffBinding;

import java.util.ArrayList;
import java.util.HashMap;

import util.Utils;

public class AudioSniffAdapter extends BaseAdapter<HashMap<String, Object>>{
    
    public AudioSniffAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }
    
    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup viewGroup, int i) {
        return ItemAudioSniffBinding.class; 
    }
    
    @Override
    public int getItemViewType(int position, HashMap<String, Object> data) {
        // Using the position as the view type means rows at different positions never share a
        // recycled view.
        return position; 
    }

    @Override
    public void onBindView(ViewBinding binding, final HashMap<String, Object> data, int position, int viewType, ArrayList<HashMap<String, Object>> list) {
        final ItemAudioSniffBinding listBinding = (ItemAudioSniffBinding) binding;
        // With null content disposition and MIME type, guessFileName takes the name from the URL
        // alone.
        listBinding.name.setText(URLUtil.guessFileName(String.valueOf(data.get(stringDecrypt("", 104))), null, null));
        // After the replace, the text is parsed as a double and rounded to a long before
        // formatting, so 1536.6 becomes 1537. Non-numeric text throws NumberFormatException, which
        // is not caught here.
        listBinding.content.setText(Utils.formatSize(Math.round(Double.parseDouble(String.valueOf(data.get(stringDecrypt("", 104))).replace(stringDecrypt("", 104), stringDecrypt("", 104))))));
    }

    // Hex-decodes the input and reverses its chained XOR, keyed by the seed.
    public static String stringDecrypt(String encryptedHex, int seed) {
        String result = "";
        String key = "";
        try {
            int length = encryptedHex.length() / 2;
            char[] hexChars = encryptedHex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i ++) {
                int high = key.indexOf(hexChars[i * 2]) << 4;
                int low = key.indexOf(hexChars[i * 2 + 1]);
                bytes[i] = (byte) (high | low);
            }
            byte k = (byte) (seed ^ 0x4d);
            bytes[0] ^= (byte) (0x2b);
            for (int i = 1; i < length; i++)
                bytes[i] ^= bytes[i - 1] ^ k;
            result = new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
