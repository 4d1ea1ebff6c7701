/*
 * Holds the video rows that SniffWebFragment feeds through add and shows them in a RecyclerView.
 * add can run before onInitView; the row then only lands in listmap, and the adapter built later
 * is handed that same list object.
 */
package com.ralverel.jsrjk.fragment;

import android.os.Bundle;
import android.webkit.URLUtil;

import androidx.fragment.app.FragmentActivity;

import com.ralverel.jsrjk.adapter.VideoSniffAdapter;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentSniffBinding;

import java.util.ArrayList;
import java.util.HashMap;

// The video resources that SniffWebFragment finds on the search page.
public class SniffVideoFragment extends BaseFragment<FragmentSniffBinding> {
    /**
     * Appended to only by add, which SniffWebFragment calls on the UI thread.
     */
    public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    public VideoSniffAdapter adapter;

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentSniffBinding binding, FragmentActivity activity) {
        // The adapter gets this fragment's own listmap, so rows appended by add are the ones
        // notifyItemInserted refers to.
        adapter = new VideoSniffAdapter(listmap);
        binding.rv.setAdapter(adapter);
    }

    @Override
    public void lazyLoad() {
    }

    // Adds a sniffed resource (its URL and size in bytes) under the keys VideoSniffAdapter reads.
    public void add(String url, String size) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(VideoSniffAdapter.stringDecrypt("", 9), url);
        // No Content-Disposition or MIME type is passed, so the name comes from the URL alone.
        map.put(VideoSniffAdapter.stringDecrypt("", 9), URLUtil.guessFileName(url, null, null));
        map.put(VideoSniffAdapter.stringDecrypt("", 9), size);
        listmap.add(map);
        // Null until onInitView has run; the row is still kept in listmap.
        if (adapter != null) {
            // The new row is the last one, e.g. a list that grew from 4 to 5 rows reports an
            // insert at index 4.
            adapter.notifyItemInserted(listmap.size() - 1);
        }
    }
}
