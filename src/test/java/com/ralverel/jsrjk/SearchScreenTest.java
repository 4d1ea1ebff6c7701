package com.ralverel.jsrjk;

import android.net.Uri;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    static SearchActivity open(String query) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.binding.searchEdit.setText(query);
        activity.binding.switchRv.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void explore() throws Exception {
        SearchActivity activity = open("http://localhost:1/a");
        WebView web = activity.sniffWebFragment.mAgentWeb.getWebCreator().getWebView();
        shadowOf(web).pushEntryToHistory("http://localhost:1/b");
        shadowOf(web).pushEntryToHistory("http://localhost:1/c");
        System.out.println("url " + web.getUrl() + " back " + web.canGoBack());
        activity.onBackPressed();
        System.out.println("after back url " + web.getUrl() + " inv " + shadowOf(web).getGoBackInvocations() + " fin " + activity.isFinishing());
        activity.binding.searchEdit.setText("http://localhost:1/z");
        activity.binding.switchLayout.setVisibility(android.view.View.VISIBLE);
        activity.binding.switchLayout.performClick();
        System.out.println("layout vis " + activity.binding.switchLayout.getVisibility() + " card " + activity.binding.switchCard.getVisibility() + " btn " + activity.binding.switchButton.getVisibility());
        activity.binding.switchRv.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("frags " + activity.getSupportFragmentManager().getFragments().size() + " tabs " + activity.binding.tabs.getTabCount() + " vp " + activity.binding.viewpager.getAdapter().getItemCount());
        WebView web2 = activity.sniffWebFragment.mAgentWeb.getWebCreator().getWebView();
        System.out.println("web2 " + shadowOf(web2).getLastLoadedUrl() + " same " + (web == web2));
        activity.binding.tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        activity.binding.tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        activity.binding.searchEdit.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("tabs vis " + activity.binding.tabs.getVisibility() + " vp vis " + activity.binding.viewpager.getVisibility());
        activity.onBackPressed();
        System.out.println("fin " + activity.isFinishing());
        org.robolectric.Robolectric.buildActivity(SearchActivity.class).setup().get();
    }
}
