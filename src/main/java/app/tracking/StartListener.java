package app.tracking;

import callback.EventCallback;

import com.cyterex.bt.SplashApplication;

// AppsFlyer's listener for the start in SplashApplication
public final class StartListener extends EventCallback {
    /**
     * Logs outcomes under the application's simple class name through EventCallback.
     */
    public StartListener(SplashApplication application) {
        super(application);
    }
}
