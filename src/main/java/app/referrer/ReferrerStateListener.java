/*
 * Handles the install referrer client's setup answer. On an OK answer it copies the referrer
 * string into the shared InstallReferrer holder, saves it under sp_install_key in the sp_name
 * preferences and closes the connection. Whatever the answer, it then runs the callback, which
 * carries on with the splash task.
 */
package app.referrer;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.cyterex.bt.SplashActivity;

import app.web.InstallReferrer;

public final class ReferrerStateListener implements InstallReferrerStateListener {
    public final InstallReferrer referrer;
    public final InstallReferrerClient client;
    public final SplashActivity activity;
    public final ReferrerCallback callback;

    public ReferrerStateListener(InstallReferrer referrer, InstallReferrerClient client, SplashActivity activity, ReferrerCallback callback) {
        this.referrer = referrer;
        this.client = client;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                referrer.referrer = client.getInstallReferrer().getInstallReferrer();
                // Stored before callback.run below, so the value is already in preferences when
                // the task resumes.
                activity.getSharedPreferences("sp_name", Context.MODE_PRIVATE).edit()
                        .putString("sp_install_key", referrer.referrer).apply();
            } catch (RemoteException e) {
                // A RemoteException leaves the referrer unset, but the connection is still ended
                // below.
                e.printStackTrace();
            }
            client.endConnection();
        }
        // Runs for every response code, so a failed setup still lets the splash task go on, just
        // without a stored referrer.
        callback.run();
    }

    /**
     * Disconnects are ignored and the callback is not run from here.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
