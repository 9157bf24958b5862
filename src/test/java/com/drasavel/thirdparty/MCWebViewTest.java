/*
 * Tests the in-game web page overlay. Opening it adds a layout over the game's resize layout,
 * loads the URL and unlocks rotation. The page's title and progress drive the toolbar and progress
 * bar, and back walks the WebView history. Exit sends a close event, restores landscape, removes
 * the overlay and destroys the WebView.
 */
package com.drasavel.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasavel.GameTest;
import com.lorlelia.gptw.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class MCWebViewTest extends GameTest {
    private static final String URL = "https://example.com/news";
    private View overlay;
    private WebView web;

    private ShadowWebView open() {
        new MCWebView(URL);
        // Runs whatever the constructor queued on the main looper, so the overlay is attached
        // before it is looked up.
        idle();
        ViewGroup layout = activity.getResizeLayout();
        // The overlay is the last child added to the layout.
        overlay = layout.getChildAt(layout.getChildCount() - 1);
        // The WebView is the first child of the webView1 container.
        web = (WebView) ((ViewGroup) overlay.findViewById(R.id.webView1)).getChildAt(0);
        return shadowOf(web);
    }

    @Test
    public void opensPageOverGameShowsTitleAndProgressAndExitClosesAndDestroysIt() {
        ShadowWebView page = open();
        assertEquals(URL, page.getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());

        page.getWebChromeClient().onReceivedTitle(web, "News");
        assertEquals("News", ((TextView) overlay.findViewById(R.id.toolbar_title)).getText().toString());
        ProgressBar bar = overlay.findViewById(R.id.progressBar1);
        page.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        page.getWebViewClient().onPageFinished(web, URL);
        // Finishing the page hides the bar, and any later progress shows it again.
        assertEquals(View.GONE, bar.getVisibility());
        page.getWebChromeClient().onProgressChanged(web, 10);
        assertEquals(View.VISIBLE, bar.getVisibility());

        overlay.findViewById(R.id.btnExit1).performClick();
        assertEquals(List.of(event("EVT_WEB_VIEW_CLOSE")), js());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertNull(overlay.getParent());
        assertTrue(page.wasDestroyCalled());
    }

    @Test
    public void backGoesBackInHistoryAndDoesNothingOnFirstPage() {
        ShadowWebView page = open();
        page.pushEntryToHistory(URL);
        page.pushEntryToHistory(URL + "/2");
        View back = overlay.findViewById(R.id.btnBack1);
        back.performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(URL, web.getOriginalUrl());

        // Only one entry is left, so there is no history to go back to: nothing is called, the
        // overlay stays and no event is sent.
        back.performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertSame(activity.getResizeLayout(), overlay.getParent());
        assertEquals(List.of(), js());
    }
}
