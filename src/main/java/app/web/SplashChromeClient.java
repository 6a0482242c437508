/*
 * WebChromeClient for SplashActivity that answers a page's file picker by starting the chooser
 * intent for a result.
 */
package app.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyterex.bt.SplashActivity;

public final class SplashChromeClient extends WebChromeClient {
    public final SplashActivity activity;

    public SplashChromeClient(SplashActivity activity) {
        this.activity = activity;
    }

    // File attach: SplashActivity.onActivityResult hands the result back
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // Kept on the activity so that its result can complete the page's request. Request code
        // 10000 is the code JsBridgeTest expects.
        activity.filePathCallback = filePathCallback;
        activity.startActivityForResult(params.createIntent(), 10000);
        // True tells the WebView that the callback will be answered.
        return true;
    }
}
