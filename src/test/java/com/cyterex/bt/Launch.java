/*
 * Waits on the splash screen for one of three outcomes. It then follows any started intent into
 * SplasherActivity, so that the screen in front is the one whose URL is printed.
 */
package com.cyterex.bt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.nio.file.Paths;

// The start: Robolectric is the phone. `mvn -q test -Dtest=Launch` launches the app against the config
// server stand-in (stubs/apps.json) and prints the activity in front and the URL that its WebView loaded.
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        int port = URI.create(controller.get().urlFromJNI()).getPort();
        HttpServer server = ConfigServer.start(port, Paths.get("stubs/apps.json"));
        try {
            SplashActivity splash = controller.setup().get();
            // Stops at the first of these: the splash finishing, a config set on it, or the
            // loading image removed after a failure. Otherwise it gives up after 400 rounds of 25
            // ms.
            for (int i = 0; i < 400 && !splash.isFinishing() && splash.config == null
                    && splash.loadingImage.getParent() != null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            Activity front = splash;
            WebView webView = splash.webView;
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Without a next intent, the splash screen stays in front, with whatever its WebView
            // loaded, possibly null.
            if (next != null) {
                // SplasherActivity is built from that very intent, so it receives the config
                // extra.
                SplasherActivity splasher = Robolectric.buildActivity(SplasherActivity.class, next).setup().get();
                front = splasher;
                webView = splasher.webView;
            }
            System.out.println("In front: " + front.getClass().getSimpleName());
            System.out.println("Its WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
        } finally {
            server.stop(0);
        }
    }
}
