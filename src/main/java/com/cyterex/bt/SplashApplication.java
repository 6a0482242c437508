/*
 * Loads the native bt library before any instance exists. At process start it launches AppsFlyer
 * tracking with a key returned by native code, and StartListener receives the outcome.
 */
package com.cyterex.bt;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;

import app.tracking.StartListener;

public class SplashApplication extends Application {

    static {
        System.loadLibrary("bt");
    }

    public native String afFromJNI();

    @Override
    public final void onCreate() {
        super.onCreate();
        AppsFlyerLib.getInstance().start(getApplicationContext(), afFromJNI(), new StartListener(this));
        AppsFlyerLib.getInstance().start(this);
        AppsFlyerLib.getInstance().setDebugLog(true);
    }
}
