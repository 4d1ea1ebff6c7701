package com.ralverel.jsrjk;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralverel.jsrjk.fragment.WallFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String PICTURES = "{\"\":{\"\":[{\"\":\"a\"},{\"\":\"b\"}]}}";

    @Test
    public void wallPagesRefreshAndLoadMoreInTheirGridsStickerAsksItsHiddenUrl() {
        List<String> asked = new CopyOnWriteArrayList<>();
        MockWebServer server = SearchScreenTest.server(Map.of("/wall?q=0", PICTURES, "/wall?q=30", PICTURES), asked);
        SearchActivity activity = SearchScreenTest.open(server.url("/wall?q=").toString());
        // WallFragment(query, false): three columns; WallFragment(query, true): two; each pages by 30
        for (int tab : new int[]{6, 7}) {
            WallFragment wall = tab == 6 ? activity.wallFragment1 : activity.wallFragment2;
            RecyclerView grid = SearchScreenTest.page(activity, tab, wall);
            assertEquals(2, grid.getAdapter().getItemCount());
            assertEquals(tab == 6 ? 3 : 2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            SmartRefreshLayout srl = wall.binding.srl;
            srl.autoLoadMore();
            SearchScreenTest.settle(srl);
            assertEquals(4, grid.getAdapter().getItemCount());
        }
        assertEquals(List.of("/wall?q=0", "/wall?q=30", "/wall?q=0", "/wall?q=30"), asked);
        // StickerFragment asks "" + offset + "" + query (no URL): the failure callback, no list
        assertNull(SearchScreenTest.page(activity, 8, activity.stickerFragment).getAdapter());
        assertEquals(4, asked.size());
    }
}
