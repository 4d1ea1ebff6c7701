/*
 * Serves as the load-more listener of AppListFragment when type is 1. It keeps the fragment and
 * its binding so it can hand both, with the refresh layout, to the fragment's static onLoadMore.
 */
package listener;

import androidx.annotation.NonNull;

import com.ralverel.jsrjk.databinding.FragmentAppListBinding;
import com.ralverel.jsrjk.fragment.AppListFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

// Merged lambda: case 1 is the load-more listener of AppListFragment.
public final class AppListLoadMoreListener implements OnLoadMoreListener {
    public final int type;
    public final AppListFragment fragment;
    public final FragmentAppListBinding binding;

    public AppListLoadMoreListener(int type, AppListFragment fragment, FragmentAppListBinding binding) {
        this.type = type;
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        switch (type) {
            case 1:
                AppListFragment.onLoadMore(fragment, binding, refreshLayout);
                return;
            // Other types do nothing, so the load-more state is left for whoever else handles it.
            default:
        }
    }
}
