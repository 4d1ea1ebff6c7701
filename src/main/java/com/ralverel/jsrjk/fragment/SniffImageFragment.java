/*
 * Holds the image rows that SniffWebFragment feeds through add and shows them in a RecyclerView.
 * add can run before onInitView; the row then only lands in listmap, and the adapter built later
 * is handed that same list object.
 */
package com.ralverel.jsrjk.fragment;

import android.os.Bundle;
import android.webkit.URLUtil;

import androidx.fragment.app.FragmentActivity;

import com.ralverel.jsrjk.adapter.ImageSniffAdapter;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentSniffBinding;

import java.util.ArrayList;
import java.util.HashMap;

// The image resources that SniffWebFragment finds on the search page.
public class SniffImageFragment extends BaseFragment<FragmentSniffBinding> {
    /**
     * Appended to only by add, which SniffWebFragment calls on the UI thread.
     */
    public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    public ImageSniffAdapter adapter;

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentSniffBinding binding, FragmentActivity activity) {
        // The adapter gets this fragment's own listmap, so rows appended by add are the ones
        // notifyItemInserted refers to.
        adapter = new ImageSniffAdapter(listmap);
        binding.rv.setAdapter(adapter);
    }

    @Override
    public void lazyLoad() {
    }

    // Adds a sniffed resource (its URL and size in bytes) under the keys ImageSniffAdapter reads.
    public void add(String url, String size) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(ImageSniffAdapter.stringDecrypt("", 109), url);
        // No Content-Disposition or MIME type is passed, so the name comes from the URL alone.
        map.put(ImageSniffAdapter.stringDecrypt("", 109), URLUtil.guessFileName(url, null, null));
        map.put(ImageSniffAdapter.stringDecrypt("", 109), size);
        listmap.add(map);
        // Null until onInitView has run; the row is still kept in listmap.
        if (adapter != null) {
            // The new row is the last one, e.g. a list that grew from 2 to 3 rows reports an
            // insert at index 2.
            adapter.notifyItemInserted(listmap.size() - 1);
        }
    }
}
