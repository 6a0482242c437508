/*
 * Robolectric tests of what a page in SplashActivity can do. It can call the JsBridge exposed as
 * apkClient to open links outside and to log AppsFlyer events, and it can attach files through the
 * chrome client, including a cancelled pick.
 */
package com.cyterex.bt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.FileChooserParams;

import app.web.JsBridge;

import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * A stored mode 1 config, so the splash shows a page with its bridge registered without any
     * request.
     */
    static SplashActivity splash() {
        return BrowsingTest.splash("{\"mode\":1,\"fallbackUrl\":\"https://www.example.com/\"}");
    }

    @Test
    public void pageOpensUrlOutside() {
        SplashActivity activity = splash();
        ((JsBridge) shadowOf(activity.webView).getJavascriptInterface("apkClient")).openUrl("https://t.me/bt");
        // openUrl starts a view intent that carries the given URL.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://t.me/bt", intent.getDataString());
    }

    @Test
    public void pageLogsAppsFlyerEventsAndMalformedJsonIsRejected() {
        JsBridge bridge = (JsBridge) shadowOf(splash().webView).getJavascriptInterface("apkClient");
        // Values arrive as parsed JSON, so the number 3 becomes a double and is logged as 3.0.
        // event_type names the event and also stays in the map.
        bridge.appsFlyerEvent("{\"event_type\":\"purchase\",\"amount\":3}");
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream()
                .anyMatch(log -> log.msg.equals("event purchase {event_type=purchase, amount=3.0}")));
        // The bridge's own EventCallback logs success under its class name, JsBridge.
        assertTrue(ShadowLog.getLogsForTag("Tracking").stream().anyMatch(log -> log.msg.equals("JsBridge: request sent")));
        // Content after the first object makes parsing throw, and the exception reaches the page's
        // caller.
        assertThrows(JsonSyntaxException.class, () -> bridge.appsFlyerEvent("{\"event_type\":\"purchase\"} {}"));
    }

    @Test
    public void fileAttachHandsPickedUriOrNullOnCancel() {
        SplashActivity activity = splash();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        // Parameters whose intent asks for any content type, with neutral answers for the other
        // questions.
        FileChooserParams params = new FileChooserParams() {
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
            }

            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[0];
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }
        };
        List<Uri[]> received = new ArrayList<>();
        // Each answer from the activity is appended, so the list keeps both the order and any null
        // answer.
        ValueCallback<Uri[]> callback = received::add;
        Uri picked = Uri.parse("content://media/1");

        assertTrue(chrome.onShowFileChooser(activity.webView, callback, params));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // 10000 is the request code the chrome client starts the chooser with.
        assertEquals(10000, request.requestCode);
        // An OK result hands the picked data Uri back as a one-element array.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, received.get(0));

        chrome.onShowFileChooser(activity.webView, callback, params);
        // A cancelled result with no intent answers the callback with null.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, received.size());
        assertNull(received.get(1));
    }
}
