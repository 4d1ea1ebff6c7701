/*
 * Shows a list of maps as image rows, loading each row's image with Glide from a value in the map.
 * The image is center-cropped, loaded at immediate priority and shown with a 300 ms cross-fade.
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

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class HcWallAdapter extends BaseAdapter<HashMap<String, Object>> {

	public HcWallAdapter(ArrayList<HashMap<String, Object>> arr) {
		super(arr);
	}
@Override
public void onBindView(ViewBinding holder, HashMap<String, Object> item, int position, int viewType, ArrayList<HashMap<String, Object>> data) {
	ItemImageBinding h = (ItemImageBinding) holder;
				// The map key comes from stringDecrypt, so every row reads the same entry; a
				// missing entry gives Glide a null model.
				Glide.with(this.context).asDrawable()
					.load(item.get(stringDecrypt("", 122)))
					.centerCrop()
					.priority(Priority.IMMEDIATE)
					.transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
					.into(h.image);
}

	@Override
	public int getItemViewType(int position,HashMap<String, Object> item) {
		// Returning the position gives every row its own view type, so RecyclerView never reuses a
		// row's view at another position.
		return position;
	}

	@Override
public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
	return ItemImageBinding.class;
}
/**
 * Same pair-to-byte and XOR-chain scheme as DownAdapter's copy, with different constants: mask is
 * p_var ^ 39 (122 gives 93), and the first byte is XORed with 88.
 */
public static String stringDecrypt(String p_pwd, int p_var) {
	try {
		int plain_len = p_pwd.length() / 2;
		char[] chs = p_pwd.toCharArray();
		byte[] bytes = new byte[plain_len];
		for (int i = 0; i < plain_len; i++) {
			int k = i * 2;
			byte tmp = (byte) (("".indexOf(chs[k]) << 4) | "".indexOf(chs[k + 1]));
			bytes[i] = tmp;
		}
		byte mask = (byte) (p_var ^ 39);
		byte last = (byte) (bytes[0] ^ 88);
		bytes[0] = last;
		for (int i = 1; i < plain_len; i++) {
			byte cur = bytes[i];
			last = (byte) (last ^ cur ^ mask);
			bytes[i] = last;
		}
		return new String(bytes, "");
	} catch (Exception e) {
		e.printStackTrace();
	}
	return "";
}
	
}
