// Stand-in for the AppsFlyer SDK's request listener (the SDK talks to its vendor's servers, which no machine here reaches).
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}
