/*
 * Robolectric tests of browsing in both activities. They cover the link rules in SplashActivity's
 * WebViewClient, the timing of loading image removal, SplasherActivity's fallback URL and host
 * limit, the tap-to-reload error text and the back key. The splash and splasher helpers set up
 * each activity with a known config.
 */
package com.cyterex.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.web.WebConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    /**
     * Seeds the install referrer and a stored result, so SplashActivity shows the given config in
     * place without a request, as FirstLaunchTest's stored-result test shows.
     */
    static SplashActivity splash(String result) {
        FirstLaunchTest.prefs().edit().putString("sp_install_key", "organic").putString("sp_result_data_key", result).commit();
        return Robolectric.setupActivity(SplashActivity.class);
    }

    /**
     * Builds the config that the splash screen hands over under the extra key ioo. With
     * initialized true, no loading image is attached after setup, as the last check of the second
     * test shows.
     */
    static SplasherActivity splasher(boolean initialized) {
        WebConfig config = new WebConfig();
        config.fallbackUrl = "https://www.example.com/";
        config.allowedHost = "example.com";
        config.initialized = initialized;
        Intent intent = new Intent().putExtra("ioo", config);
        return Robolectric.buildActivity(SplasherActivity.class, intent).setup().get();
    }

    @Test
    public void splashLinkRulesAndLoadingPicture() {
        // Mode 1 config: keywords are separated by #, and checkHost and openExternally switch on
        // the host check and external opening.
        SplashActivity activity = splash("{\"mode\":1,\"fallbackUrl\":\"https://www.example.com/\",\"allowedHost\":\"example.com\","
                + "\"externalKeywords\":\"t.me#whatsapp\",\"checkHost\":true,\"openExternally\":true}");
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://www.example.com/next"));
        // A foreign host is taken over and sent out as a view intent carrying that URL.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://other.org/"));
        assertEquals("https://other.org/", shadowOf(activity).getNextStartedActivity().getDataString());
        // A keyword anywhere in the URL opens it externally, even on the allowed host.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://www.example.com/whatsapp"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // With the host check off, foreign hosts load inside the WebView.
        activity.config.checkHost = false;
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://other.org/"));
        activity.config.openExternally = false;
        // With openExternally off, keyword links are still blocked, but no activity starts.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://t.me/x"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A finished page removes the loading image one second later: it is still attached at 999
        // ms and gone at 1000 ms.
        client.onPageFinished(activity.webView, "https://www.example.com/");
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertSame(activity.rootLayout, activity.loadingImage.getParent());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertNull(activity.loadingImage.getParent());
    }

    @Test
    public void splasherShowsFallbackKeepsToAllowedHostAndBecomesReady() {
        SplasherActivity activity = splasher(false);
        // With no other page given, the fallback URL loads at start and the loading image sits
        // over the WebView.
        assertEquals("https://www.example.com/", shadowOf(activity.webView).getLastLoadedUrl());
        assertSame(activity.webView, activity.loadingImage.getParent());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // A foreign link is refused, and the fallback URL is loaded again in place of the /page
        // load made just before.
        activity.webView.loadUrl("https://www.example.com/page");
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://www.example.com/next"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://other.org/"));
        assertEquals("https://www.example.com/", shadowOf(activity.webView).getLastLoadedUrl());

        // In SplasherActivity the removal waits ten seconds and also sets config.ready: nothing
        // has happened at 9 s, and both are done at 10 s.
        client.onPageFinished(activity.webView, "https://www.example.com/");
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertFalse(activity.config.ready);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(activity.loadingImage.getParent());
        assertTrue(activity.config.ready);

        // An initialized config starts without the loading image.
        assertNull(splasher(true).loadingImage.getParent());
    }

    @Test
    public void networkErrorTextReloadsWhenTapped() {
        SplasherActivity activity = splasher(false);
        // Proxy request whose methods all answer false, isForMainFrame included. The error text
        // appears all the same, with a null error.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, request, null);
        // The error text is added as the WebView's last child.
        TextView text = (TextView) activity.webView.getChildAt(activity.webView.getChildCount() - 1);
        assertEquals("Network Error!", text.getText().toString());
        // Tapping goes through ViewClickListener, which removes the text and triggers exactly one
        // reload.
        text.performClick();
        assertNull(text.getParent());
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    /**
     * Dispatches the down and the up event of one back key press, as a real press delivers them.
     */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backKeyGoesBackInHistoryElseSplashKeepsItAndSplasherLeavesOnceReady() {
        SplashActivity splash = splash("{\"mode\":1,\"fallbackUrl\":\"https://www.example.com/\"}");
        // With no history, back on the splash screen neither goes back nor finishes.
        back(splash);
        assertFalse(splash.isFinishing());
        // With history, back calls goBack once.
        shadowOf(splash.webView).setCanGoBack(true);
        back(splash);
        assertEquals(1, shadowOf(splash.webView).getGoBackInvocations());

        SplasherActivity splasher = splasher(false);
        shadowOf(splasher.webView).setCanGoBack(true);
        back(splasher);
        assertEquals(1, shadowOf(splasher.webView).getGoBackInvocations());
        // Without history, SplasherActivity stays open until config.ready is true, and only then
        // does back finish it.
        shadowOf(splasher.webView).setCanGoBack(false);
        back(splasher);
        assertFalse(splasher.isFinishing());
        splasher.config.ready = true;
        back(splasher);
        assertTrue(splasher.isFinishing());
    }
}
