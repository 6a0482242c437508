/*
 * Robolectric tests of SplashActivity's first-launch flow. They cover the AppsFlyer start, the
 * config request against ConfigServer on loopback and the hand-over to SplasherActivity, and the
 * handling of the install referrer answer. They also cover showing a stored result, an unreachable
 * server, and an unreadable result retried by a tap. prefs and waitFor are shared with the other
 * test classes in this package.
 */
package com.cyterex.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.referrer.ReferrerCallback;
import app.referrer.ReferrerStateListener;
import app.web.InstallReferrer;
import app.web.SplashTask;

import app.web.WebConfig;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
    /**
     * The same sp_name preferences that ReferrerStateListener writes to.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_name", Context.MODE_PRIVATE);
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about ten seconds, idling the main looper each
     * round so that posted UI work runs. It fails if done is still false at the end.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void appStartHandsTheNativeDevKeyToAppsFlyer() {
        // The AppsFlyer start log must carry the key given in the bt.af.key system property.
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream()
                .anyMatch(log -> log.msg.equals("start with dev key " + System.getProperty("bt.af.key"))));
    }

    @Test
    public void firstLaunchOpensTheSecondScreenWithTheServersConfig() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // The port is taken from the URL that urlFromJNI returns, so the local server listens
        // where the activity will send its request.
        int port = URI.create(controller.get().urlFromJNI()).getPort();
        // The stand-in answers only the app that the path's type and app key name
        HttpServer server = ConfigServer.start(port, Paths.get("stubs/apps.json"));
        try {
            // The result does not arrive during setup, so waitFor pumps the looper until the
            // activity finishes.
            SplashActivity activity = controller.setup().get();
            waitFor(activity::isFinishing);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SplasherActivity.class.getName(), next.getComponent().getClassName());
            // The config reaches SplasherActivity as a serializable extra under ioo, with ready
            // still false.
            WebConfig config = (WebConfig) next.getSerializableExtra("ioo");
            assertEquals("https://www.example.com/", config.fallbackUrl);
            assertFalse(config.ready);
            // The raw result is saved under sp_result_data_key, and no referrer was stored on this
            // launch.
            assertTrue(prefs().getString("sp_result_data_key", "").contains("https://www.example.com/"));
            assertEquals("", prefs().getString("sp_install_key", ""));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void referrerAnsweredOkIsStoredBeforeTheTaskRuns() {
        prefs().edit().putString("sp_result_data_key", "{\"mode\":1,\"fallbackUrl\":\"https://m.example.com/\"}").commit();
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        boolean[] ended = {false};
        // Client that answers without a service: getInstallReferrer returns a fixed referrer, and
        // endConnection records that it was called.
        InstallReferrerClient client = new InstallReferrerClient() {
            public boolean isReady() {
                return true;
            }

            public void startConnection(InstallReferrerStateListener listener) {
            }

            public void endConnection() {
                ended[0] = true;
            }

            public ReferrerDetails getInstallReferrer() {
                Bundle details = new Bundle();
                details.putString("install_referrer", "utm_source=ads");
                return new ReferrerDetails(details);
            }
        };
        SplashTask task = new SplashTask(activity, 0);
        // The current root layout is kept so the test can detect the task running, since the task
        // replaces the layout.
        RelativeLayout screen = activity.rootLayout;
        new ReferrerStateListener(new InstallReferrer(), client, activity, new ReferrerCallback(task))
                .onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.OK);
        // The saved value and the ended connection prove the OK path. The new root layout proves
        // that the callback then ran the task.
        assertEquals("utm_source=ads", prefs().getString("sp_install_key", ""));
        assertTrue(ended[0]);
        assertNotSame(screen, activity.rootLayout);
    }

    @Test
    public void storedResultIsShownInPlaceWithoutRequest() {
        // With both a referrer and a stored result, the splash loads the stored fallbackUrl itself
        // and does not finish.
        prefs().edit().putString("sp_install_key", "utm_source=ads")
                .putString("sp_result_data_key", "{\"mode\":1,\"fallbackUrl\":\"https://m.example.com/\"}").commit();
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("https://m.example.com/", shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unreachableServerRemovesTheLoadingPicture() throws Exception {
        // No server listens on the port, so the request fails. The loading image is still removed,
        // and no page is loaded.
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> activity.loadingImage.getParent() == null);
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void unreadableResultShowsAnErrorThatAsksAgainWhenTapped() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        int port = URI.create(controller.get().urlFromJNI()).getPort();
        // Serves a bare JSON string as the app's config, which is not a config object.
        Path data = Files.writeString(Files.createTempFile("apps", ".json"), "{\"bt/cyterex01\": \"not a config\"}");
        HttpServer server = ConfigServer.start(port, data);
        SplashActivity activity = controller.setup().get();
        waitFor(() -> activity.loadingImage.getParent() == null);
        server.stop(0);
        assertFalse(activity.isFinishing());
        // The error text is the root layout's last child.
        TextView text = (TextView) activity.rootLayout.getChildAt(activity.rootLayout.getChildCount() - 1);
        assertEquals("Network Error!", text.getText().toString());
        // A server with a proper config is started on the same port before the tap, so the retried
        // request succeeds and the flow reaches SplasherActivity.
        server = ConfigServer.start(port, Paths.get("stubs/apps.json"));
        try {
            text.performClick();
            waitFor(activity::isFinishing);
            assertEquals(SplasherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop(0);
        }
    }
}
