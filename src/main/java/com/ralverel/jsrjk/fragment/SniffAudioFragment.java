/*
 * Shows sniffed audio rows from listmap. add may be called before onInitView; rows are then kept
 * in listmap and appear once the adapter is created over the same list.
 */
package com.ralverel.jsrjk.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ralverel.jsrjk.adapter.AudioSniffAdapter;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentSniffBinding;

import java.util.ArrayList;
import java.util.HashMap;

// The audio resources that SniffWebFragment finds on the search page.
public class SniffAudioFragment extends BaseFragment<FragmentSniffBinding> {
    public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    public AudioSniffAdapter adapter;

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentSniffBinding binding, FragmentActivity activity) {
        // The adapter is given listmap itself, so rows added earlier or later show through the
        // same list.
        adapter = new AudioSniffAdapter(listmap);
        binding.rv.setAdapter(adapter);
    }

    @Override
    public void lazyLoad() {
    }

    // Adds a sniffed resource (its URL and size in bytes) under the keys AudioSniffAdapter reads.
    public void add(String url, String size) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(AudioSniffAdapter.stringDecrypt("", 104), url);
        map.put(AudioSniffAdapter.stringDecrypt("", 104), size);
        listmap.add(map);
        // The adapter is null before onInitView; the insert is then shown when the adapter is
        // created.
        if (adapter != null) {
            // The new row is always the last one, so its index is size - 1.
            adapter.notifyItemInserted(listmap.size() - 1);
        }
    }
}
