/*
 * Serves a list of fragments to a ViewPager2, one page per element in list order. Page ids are the
 * fragments' hash codes, and containsItem searches the same list, so getItemId and containsItem
 * agree on which pages still exist.
 */
package com.ralverel.jsrjk.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class ViewPager2Adapter extends FragmentStateAdapter {
    /**
     * The caller's own list, not a copy. Positions index it directly, so get throws
     * IndexOutOfBoundsException outside the range 0 to size minus 1.
     */
    private List<Fragment> mFragments;

    public ViewPager2Adapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }

    @Override
    public long getItemId(int position) {
        return mFragments.get(position).hashCode();
    }

    // the ids are the pages' hash codes, so a page is present when one of the pages has that id
    @Override
    public boolean containsItem(long itemId) {
        for (Fragment fragment : mFragments) {
            if (fragment.hashCode() == itemId) return true;
        }
        return false;
    }

}
