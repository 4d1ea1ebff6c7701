/*
 * Holds the staggered grid's layout manager and, whenever scrolling comes to rest, has it
 * recompute which span each item goes in.
 */
package com.ralverel.jsrjk.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

// Re-lays the staggered grid's spans when scrolling stops (GAP_HANDLING_NONE leaves gaps otherwise).
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final StaggeredGridLayoutManager layoutManager;

    public ScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only at idle, so the re-layout happens once per scroll instead of on every frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            layoutManager.invalidateSpanAssignments();
        }
    }
}
