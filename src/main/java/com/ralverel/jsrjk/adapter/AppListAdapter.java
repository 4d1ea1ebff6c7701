/*
 * Binds each string-keyed map in the list to one app-list row. A row shows a name, a size, content
 * text, an image loaded through Glide, a button whose visibility depends on the entry, and a
 * slanted corner label. Every key and comparison string comes from stringDecrypt with seed 43, so
 * each branch compares entry values with decoded strings. All rows share one view type and one
 * binding class. The image and the label are decided by two separate blocks, one after the other.
 */
package com.ralverel.jsrjk.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.ralverel.jsrjk.R;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.databinding.ItemAppListBinding;

import java.util.ArrayList;
import java.util.HashMap;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class AppListAdapter extends BaseAdapter<HashMap<String, Object>> {
    public AppListAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup viewGroup, int i) {
        // Returns the binding class itself, not an instance, for every view type.
        return ItemAppListBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> data) {
        // One view type means any recycled row can be rebound to any entry.
        return 0;
    }

    @Override
    public void onBindView(ViewBinding binding, HashMap<String, Object> data, int position, int viewType, ArrayList<HashMap<String, Object>> list) {
        // The cast matches the class returned by onCreateView.
        final ItemAppListBinding listBinding = (ItemAppListBinding) binding;
        // String.valueOf turns a missing entry into the text "null" rather than throwing. A
        // decoded substring is then stripped from it.
        listBinding.name.setText(String.valueOf(data.get(stringDecrypt("", 43))).replace(stringDecrypt("", 43), ""));
        // The cast throws ClassCastException if this entry holds something other than a
        // CharSequence.
        listBinding.size.setText((CharSequence) data.get(stringDecrypt("", 43)));
        
        // Exact match: the image URL is a decoded prefix plus another entry, and the button is
        // shown.
        if (String.valueOf(data.get(stringDecrypt("", 43))).equals(stringDecrypt("", 43))) {
            // Integer.MIN_VALUE for both sizes is Glide's original-size marker. The cross-fade
            // lasts 300 ms.
            Glide.with(this.context).load(stringDecrypt("", 43) + data.get(stringDecrypt("", 43))).centerCrop().override(Integer.MIN_VALUE, Integer.MIN_VALUE).priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(listBinding.imageview1);
            listBinding.materialbutton1.setVisibility(View.VISIBLE);
        } else {
            // Otherwise the content text is filled from the entry.
            listBinding.content.setText(String.valueOf(data.get(stringDecrypt("", 43))));
            // If the value contains the decoded marker, it is loaded as the image URL as is and
            // the button is hidden. If not, a prefix is added and the button is shown.
            if (String.valueOf(data.get(stringDecrypt("", 43))).contains(stringDecrypt("", 43))) {
                Glide.with(this.context).load(String.valueOf(data.get(stringDecrypt("", 43)))).centerCrop().override(Integer.MIN_VALUE, Integer.MIN_VALUE).priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(listBinding.imageview1);
                listBinding.materialbutton1.setVisibility(View.GONE);
            } else {
                Glide.with(this.context).load(stringDecrypt("", 43) + data.get(stringDecrypt("", 43))).centerCrop().override(Integer.MIN_VALUE, Integer.MIN_VALUE).priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(listBinding.imageview1);
                listBinding.materialbutton1.setVisibility(View.VISIBLE);
            }
        }
        // This block runs after the image block. When it loads again into imageview1, the later
        // Glide request replaces the earlier one on that view.
        if (String.valueOf(data.get(stringDecrypt("", 43))).equals(stringDecrypt("", 43)) && !String.valueOf(data.get(stringDecrypt("", 43))).contains(stringDecrypt("", 43))) {
            Glide.with(this.context).load(String.valueOf(data.get(stringDecrypt("", 43)))).centerCrop().override(Integer.MIN_VALUE, Integer.MIN_VALUE).priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(listBinding.imageview1);
            listBinding.materialbutton1.setVisibility(View.VISIBLE);
            // The yellow label is set visible explicitly, since a recycled row may arrive with it
            // hidden.
            listBinding.st.setVisibility(View.VISIBLE);
            listBinding.st.setText(stringDecrypt("", 43));
            listBinding.st.postInvalidate();
            listBinding.st.setSlantedBackgroundColor(ContextCompat.getColor(this.context, R.color.yellow));
        } else if (String.valueOf(data.get(stringDecrypt("", 43))).contains(stringDecrypt("", 43)) || String.valueOf(data.get(stringDecrypt("", 43))).contains(stringDecrypt("", 43))) {
            // The blue label is shown when either containment test matches.
            listBinding.st.setVisibility(View.VISIBLE);
            listBinding.st.setText(stringDecrypt("", 43));
            listBinding.st.postInvalidate();
            listBinding.st.setSlantedBackgroundColor(ContextCompat.getColor(this.context, R.color.blue));
        } else {
            // Hiding the label here keeps a recycled row from showing a label left over from its
            // previous entry.
            listBinding.st.setVisibility(View.GONE);
        }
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
            byte k = (byte) (seed ^ 0x26);
            bytes[0] ^= (byte) (0x28);
            for (int i = 1; i < length; i++)
                bytes[i] ^= bytes[i - 1] ^ k;
            result = new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
