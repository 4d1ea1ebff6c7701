/*
 * Plays one of two roles, chosen by the constructor used: refresh for LanzouFolderActivity, or
 * item click for AppListFragment's list. Each method casts the owner to its own role's type, so an
 * instance must only be registered for the role that matches its constructor.
 */
package listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.ralverel.jsrjk.LanzouFolderActivity;
import com.ralverel.jsrjk.base.BaseAdapter;
import com.ralverel.jsrjk.fragment.AppListFragment;
import com.ralverel.jsrjk.fragment.AppListRefreshCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

import handlers.ClickHandler;

// Merged lambda: built with a LanzouFolderActivity it is that screen's refresh listener;
// built with an AppListRefreshCallback it opens a row of AppListFragment's list.
public final class RefreshOrOpenListener implements OnRefreshListener, BaseAdapter.OnItemClickListener {
    public final Object owner;

    public RefreshOrOpenListener(LanzouFolderActivity owner) {
        this.owner = owner;
    }

    public RefreshOrOpenListener(AppListRefreshCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The layout is cast to SmartRefreshLayout, so this listener must be attached to one.
        LanzouFolderActivity.refreshFolder((LanzouFolderActivity) owner, (SmartRefreshLayout) refreshLayout);
    }

    @Override
    public final void onItemClick(View view, HashMap<String, Object> data, int position) {
        // The fragment is reached through the callback's parent chain; its str is used as the
        // cloud link and its position as the index passed on.
        AppListFragment fragment = ((AppListRefreshCallback) owner).parent.fragment;
        ClickHandler.openItem(view, data, fragment.str, fragment.position, fragment.listmap);
    }
}
