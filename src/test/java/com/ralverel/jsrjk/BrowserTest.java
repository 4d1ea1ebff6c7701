package com.ralverel.jsrjk;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    @Test
    public void browserLoadsTheIntentPageShowsItsTitleAndActsOnADownload() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("file body"));
        server.start();
        String file = server.url("/app.apk").toString();
        try {
            Intent intent = new Intent().putExtra(BrowserActivity.stringDecrypt("", 112), "https://example.com/page");
            BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
            WebView web = browser.mAgentWeb.getWebCreator().getWebView();
            assertEquals("https://example.com/page", shadowOf(web).getLastLoadedUrl());
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page title");
            assertEquals("Page title", browser.binding.title.getText().toString());

            for (int button : new int[]{Dialog.BUTTON_POSITIVE, Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_NEUTRAL}) {
                shadowOf(web).getDownloadListener().onDownloadStart(file, "", "", "application/octet-stream", 9);
                TestSupport.idleUntil(() -> true);
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                if (button == Dialog.BUTTON_NEUTRAL) {
                    // copy: the clipboard, asked for by its hidden name, is null: the hidden-string stop
                    assertThrows(NullPointerException.class, dialog.getButton(button)::performClick);
                } else {
                    dialog.getButton(button).performClick();
                }
                assertFalse(dialog.isShowing());
            }
            // download: an Aria task for the file, then the downloads screen; open: the file's link
            List<DownloadEntity> tasks = Aria.download(browser).getTaskList();
            assertEquals(file, tasks.get(tasks.size() - 1).getUrl());
            assertEquals(file, shadowOf(browser).getNextStartedActivity().getDataString());
            assertEquals(DownActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void browserSwitchPanelOpensAndClosesAndBackLeaves() {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent()).setup().get();
        browser.binding.iconCard.performClick();
        assertEquals(View.VISIBLE, browser.binding.switchLayout.getVisibility());
        assertEquals(View.VISIBLE, browser.binding.switchCard.getVisibility());
        assertEquals(3, browser.binding.switchRv.getAdapter().getItemCount());
        browser.binding.switchRv.measure(0, 0);
        browser.binding.switchRv.layout(0, 0, 1000, 1000);
        browser.binding.switchRv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.INVISIBLE, browser.binding.switchLayout.getVisibility());
        assertEquals(View.VISIBLE, browser.binding.iconCard.getVisibility());
        browser.binding.iconCard.performClick();
        browser.binding.switchLayout.performClick();
        assertEquals(View.INVISIBLE, browser.binding.switchLayout.getVisibility());
        browser.binding.back.performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void blankPageOpensAndBackClosesIt() {
        AaaActivity blank = Robolectric.buildActivity(AaaActivity.class).setup().get();
        assertFalse(blank.isFinishing());
        blank.binding.back.performClick();
        assertTrue(blank.isFinishing());
    }
}
