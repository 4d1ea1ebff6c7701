/*
 * Loads a search page in an AgentWeb view and watches every request it makes. Each request URL is
 * typed by its file extension; image, video and audio URLs not seen before are probed on a worker
 * pool, and the size found is handed on the UI thread to the matching list fragment of the hosting
 * SearchActivity. The host must be a SearchActivity whose sniff fragments exist, since the results
 * are cast and routed there.
 */
package com.ralverel.jsrjk.fragment;

import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.ralverel.jsrjk.R;
import com.ralverel.jsrjk.SearchActivity;
import com.ralverel.jsrjk.base.BaseFragment;
import com.ralverel.jsrjk.databinding.FragmentSniffWebBinding;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import listeners.ShortVideoProbeTask;

// The web page of a search; every image, video or audio resource the page loads goes to the search's sniff lists.
public class SniffWebFragment extends BaseFragment<FragmentSniffWebBinding> {
    public AgentWeb mAgentWeb;
    private String query;
    /**
     * Shared between the WebView's request thread and sniff; a URL stays here after its first
     * sighting, so it is probed at most once, even if that probe failed.
     */
    private final Set<String> urls = Collections.synchronizedSet(new HashSet<>());
    /**
     * A cached pool starts threads as probes overlap and reuses idle ones, so a page full of media
     * does not queue its probes behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    // the fragment manager re-creates the page with no arguments after rotation or a process restore
    public SniffWebFragment() {
        // The query is then empty, so the page loaded is the fixed prefix alone.
        this("");
    }

    public SniffWebFragment(String query) {
        this.query = query;
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentSniffWebBinding binding, FragmentActivity activity) {
        // The query is appended to the prefix as given, with no URL encoding here.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.web, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(getResources().getColor(R.color.primary))
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()
                .ready()
                .go(stringDecrypt("", 5) + query);
    }

    @Override
    public void lazyLoad() {
    }

    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // WebView calls this for every request, off the main thread; returning super's answer
            // leaves loading unchanged, so sniffing only observes.
            sniff(request.getUrl().toString());
            return super.shouldInterceptRequest(view, request);
        }
    };

    // Sorts a resource by the MIME type of its extension; an image, video or audio one is probed for its size and listed once.
    private void sniff(String url) {
        // The extension is taken from the URL's path, e.g. "a/b.jpg?x=1" gives "jpg" and so
        // "image/jpeg"; a URL with no known extension gives null and is skipped.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        // urls.add is tested last so only media URLs are recorded, and it returns false for a URL
        // already seen.
        if (type == null || !(type.startsWith("image/") || type.startsWith("video/") || type.startsWith("audio/")) || !urls.add(url)) {
            return;
        }
        // Cast here on the request thread so the lambdas below keep the activity as it was when
        // the URL arrived.
        SearchActivity activity = (SearchActivity) context;
        executor.execute(() -> {
            String[] result = ShortVideoProbeTask.probe(url);
            // A failed probe drops the URL silently.
            if (result == null) {
                return;
            }
            // The fragments' lists and adapters are changed only on the UI thread.
            activity.runOnUiThread(() -> {
                if (type.startsWith("image/")) {
                    activity.sniffImageFragment.add(url, result[1]);
                } else if (type.startsWith("video/")) {
                    activity.sniffVideoFragment.add(url, result[1]);
                } else {
                    activity.sniffAudioFragment.add(url, result[1]);
                }
            });
        });
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key
    public static String stringDecrypt(String str, int key) {
        try {
            int length = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
            }
            // Every decoded byte depends on the one decoded before it, so the bytes must be undone
            // in order from the first.
            byte mask = (byte) (key ^ 0x6f);
            byte prev = (byte) (bytes[0] ^ 0x5b);
            bytes[0] = prev;
            for (int index = 1; index < length; index++) {
                prev = (byte) (prev ^ bytes[index] ^ mask);
                bytes[index] = prev;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
