/*
 * Runnable whose mode decides how owner is cast and which container the loading image is taken out
 * of.
 */
package app.web;

import com.cyterex.bt.SplashActivity;
import com.cyterex.bt.SplasherActivity;

// Removes the loading picture; mode says from where and what else is done
public final class RemoveLoadingTask implements Runnable {
    public final int mode;
    public final Object owner;

    public RemoveLoadingTask(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            // Owner is a SplashTask, and the image sits in its SplashActivity's root layout.
            case 13: {
                SplashActivity activity = ((SplashTask) owner).activity;
                activity.rootLayout.removeView(activity.loadingImage);
                return;
            }
            // Owner is a NavigationClient whose host is a SplashActivity.
            case 14: {
                SplashActivity activity = (SplashActivity) ((NavigationClient) owner).host;
                activity.rootLayout.removeView(activity.loadingImage);
                return;
            }
            // Owner is a NavigationClient hosted by a SplasherActivity. Besides removing the
            // image, this marks the config ready, after which BrowsingTest shows that back
            // finishes the activity.
            case 15: {
                SplasherActivity activity = (SplasherActivity) ((NavigationClient) owner).host;
                activity.webView.removeView(activity.loadingImage);
                activity.config.ready = true;
                return;
            }
            // Owner is the SplasherActivity itself, and ready is left unchanged.
            case 16: {
                SplasherActivity activity = (SplasherActivity) owner;
                activity.webView.removeView(activity.loadingImage);
                return;
            }
            // Any other mode does nothing.
            default:
        }
    }
}
