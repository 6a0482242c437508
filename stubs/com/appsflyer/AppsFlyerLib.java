// Stand-in for the AppsFlyer SDK (an ad-attribution service whose servers no machine here reaches):
// it logs each call with android.util.Log under the tag "AppsFlyer" and answers the listener.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

public final class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        Log.i(TAG, "start with dev key " + devKey);
        // Succeeds at once; the real SDK answers after its request.
        listener.onSuccess();
    }

    public void start(Context context) {
        Log.i(TAG, "start");
    }

    public void setDebugLog(boolean debug) {
        Log.i(TAG, "debug log " + debug);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values, AppsFlyerRequestListener listener) {
        Log.i(TAG, "event " + eventName + " " + values);
        listener.onSuccess();
    }
}
