package com.ralverel.jsrjk;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentMusicTwoBinding;
import com.ralverel.jsrjk.fragment.WallFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The wallpaper and app-store pages of the search's tab set. */
@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();

    private SearchActivity open(String path, Map<String, String> bodies) {
        return SearchScreenTest.open(SearchScreenTest.server(bodies, asked).url(path).toString());
    }

    /** The list's first row opens BrowserActivity with the row's link. */
    private static void clickOpensBrowser(SearchActivity activity, RecyclerView list, String link) {
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra(""));
    }

    @Test
    public void wallGridsRefreshAndLoadMoreBy30StickerAsksItsHiddenUrl() {
        String pictures = "{\"\":{\"\":[{\"\":\"a\"},{\"\":\"b\"}]}}";
        SearchActivity activity = open("/wall?q=", Map.of("/wall?q=0", pictures, "/wall?q=30", pictures));
        // WallFragment(query, false): three columns; WallFragment(query, true): two
        for (WallFragment wall : new WallFragment[]{activity.wallFragment1, activity.wallFragment2}) {
            RecyclerView grid = SearchScreenTest.page(activity, wall == activity.wallFragment1 ? 6 : 7, wall);
            assertEquals(2, grid.getAdapter().getItemCount());
            assertEquals(wall == activity.wallFragment1 ? 3 : 2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            SearchScreenTest.loadMore(wall.binding.srl);
            assertEquals(4, grid.getAdapter().getItemCount());
        }
        assertEquals(List.of("/wall?q=0", "/wall?q=30", "/wall?q=0", "/wall?q=30"), asked);
        // StickerFragment asks "" + offset + "" + query (no URL): refresh and load more fail
        assertNull(SearchScreenTest.page(activity, 8, activity.stickerFragment).getAdapter());
        SearchScreenTest.loadMore(activity.stickerFragment.binding.srl);
        assertEquals(4, asked.size());
    }

    @Test
    public void vxatRefreshesLoadsMoreByPageAndOpensRows() {
        SearchActivity activity = open("/app?p=", Map.of("/app?p=1", "ab", "/app?p=2", "cd"));
        RecyclerView list = SearchScreenTest.page(activity, 9, activity.vxatAppFragment);
        // with hidden markers every character of the page is a row
        assertEquals(2, list.getAdapter().getItemCount());
        SearchScreenTest.loadMore(activity.vxatAppFragment.binding.srl);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(List.of("/app?p=1", "/app?p=2"), asked);
        clickOpensBrowser(activity, list, "aa");
    }

    @Test
    public void hlxStoresRefreshOpenRowsAndLoadMoreAsksItsHiddenUrl() {
        SearchActivity activity = open("/hlx?q=", Map.of("/hlx?q=", "{\"\":[{\"\":\"1700000000000\"},{\"\":\"5\"}]}"));
        for (BaseFragment<FragmentMusicTwoBinding> store : List.of(activity.hlxAppFragment, activity.hlxSqAppFragment)) {
            RecyclerView list = SearchScreenTest.page(activity, store == activity.hlxAppFragment ? 10 : 11, store);
            assertEquals(2, list.getAdapter().getItemCount());
            clickOpensBrowser(activity, list, "1700000000000");
            // load more asks "" + offset + "" + query (no URL) and fails: the list stays
            SearchScreenTest.loadMore(store.binding.srl);
            assertEquals(2, list.getAdapter().getItemCount());
        }
        assertEquals(List.of("/hlx?q=", "/hlx?q="), asked);
    }
}
