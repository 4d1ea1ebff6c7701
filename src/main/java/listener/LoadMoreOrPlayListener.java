/*
 * Plays one of two roles, chosen by the constructor used: load more for LanzouFolderActivity, or
 * item click for MusicTwoFragment. Each method casts the owner to its own role's type, so an
 * instance must only be registered for the role that matches its constructor.
 */
package listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.ralverel.jsrjk.LanzouFolderActivity;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.fragment.MusicListeners;
import com.ralverel.jsrjk.fragment.MusicTwoFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.HashMap;

// Built with a LanzouFolderActivity it is that screen's load-more listener;
// built with a MusicTwoFragment it plays a clicked song of its list.
public final class LoadMoreOrPlayListener implements OnLoadMoreListener, BaseAdapter.OnItemClickListener {
    public final Object owner;

    public LoadMoreOrPlayListener(LanzouFolderActivity owner) {
        this.owner = owner;
    }

    public LoadMoreOrPlayListener(MusicTwoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Throws ClassCastException if this instance was built with a MusicTwoFragment.
        LanzouFolderActivity.loadNextPage((LanzouFolderActivity) owner, refreshLayout);
    }

    @Override
    public final void onItemClick(View view, HashMap<String, Object> data, int position) {
        // Throws ClassCastException if this instance was built with a LanzouFolderActivity.
        MusicListeners.play((MusicTwoFragment) owner, data);
    }
}
