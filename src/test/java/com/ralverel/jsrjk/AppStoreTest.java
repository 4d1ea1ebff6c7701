package com.ralverel.jsrjk;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentMusicTwoBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

    /** Clicks the list's first row: the row opens BrowserActivity with the row's link. */
    private static void clickOpensBrowser(SearchActivity activity, RecyclerView list, String link) {
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra(""));
    }

    @Test
    public void vxatPageRefreshesLoadsMoreByPageAndOpensRows() {
        List<String> asked = new CopyOnWriteArrayList<>();
        MockWebServer server = SearchScreenTest.server(Map.of("/app?p=1", "ab", "/app?p=2", "cd"), asked);
        SearchActivity activity = SearchScreenTest.open(server.url("/app?p=").toString());
        RecyclerView list = SearchScreenTest.page(activity, 9, activity.vxatAppFragment);
        // with hidden markers every character of the page is a row
        assertEquals(2, list.getAdapter().getItemCount());
        SmartRefreshLayout srl = activity.vxatAppFragment.binding.srl;
        srl.autoLoadMore();
        SearchScreenTest.settle(srl);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(List.of("/app?p=1", "/app?p=2"), asked);
        clickOpensBrowser(activity, list, "aa");
    }

    @Test
    public void hlxPagesRefreshOpenRowsAndLoadMoreAsksItsHiddenUrl() {
        List<String> asked = new CopyOnWriteArrayList<>();
        MockWebServer server = SearchScreenTest.server(Map.of("/hlx?q=", "{\"\":[{\"\":\"1700000000000\"},{\"\":\"5\"}]}"), asked);
        SearchActivity activity = SearchScreenTest.open(server.url("/hlx?q=").toString());
        for (int tab : new int[]{10, 11}) {
            BaseFragment<FragmentMusicTwoBinding> store = tab == 10 ? activity.hlxAppFragment : activity.hlxSqAppFragment;
            RecyclerView list = SearchScreenTest.page(activity, tab, store);
            assertEquals(2, list.getAdapter().getItemCount());
            clickOpensBrowser(activity, list, "1700000000000");
            // load more asks "" + offset + "" + query (no URL): the failure callback, the list stays
            SmartRefreshLayout srl = store.binding.srl;
            srl.autoLoadMore();
            SearchScreenTest.settle(srl);
            assertEquals(2, list.getAdapter().getItemCount());
        }
        assertEquals(List.of("/hlx?q=", "/hlx?q="), asked);
    }
}
