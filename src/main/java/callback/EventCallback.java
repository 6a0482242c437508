/*
 * AppsFlyer request listener that logs success or failure under the tag Tracking, prefixed with
 * the owner's simple class name.
 */
package callback;

import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

public class EventCallback implements AppsFlyerRequestListener {
    public final Object owner;

    public EventCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        // owner must not be null, or building this message throws NullPointerException.
        Log.d("Tracking", owner.getClass().getSimpleName() + ": request sent");
    }

    @Override
    public void onError(int code, String message) {
        Log.e("Tracking", owner.getClass().getSimpleName() + ": request failed, " + code + " " + message);
    }
}
