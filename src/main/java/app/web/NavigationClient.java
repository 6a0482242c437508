package app.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.ui.BaseActivity;

import com.cyterex.bt.SplashActivity;
import com.cyterex.bt.SplasherActivity;

import ui.ViewClickListener;

public final class NavigationClient extends WebViewClient {
    public final BaseActivity host;
    public final int mode;

    public NavigationClient(BaseActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        switch (mode) {
            case 0:
                return !handleUrl(url) ? super.shouldOverrideUrlLoading(view, url) : true;
            default:
                return !handleSplasherUrl(url) ? super.shouldOverrideUrlLoading(view, url) : true;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        switch (mode) {
            case 0:
                return !handleUrl(request.getUrl().toString()) ? super.shouldOverrideUrlLoading(view, request) : true;
            default:
                return !handleSplasherUrl(request.getUrl().toString()) ? super.shouldOverrideUrlLoading(view, request) : true;
        }
    }
    public final boolean handleSplasherUrl(final String url) {
        final SplasherActivity client = (SplasherActivity) host;
        if (!url.contains(client.config.allowedHost)) {
            client.webView.loadUrl(client.config.fallbackUrl);
            return true;
        }
        return false;
    }

    public final boolean handleUrl(final String url) {
        final SplashActivity client = (SplashActivity) host;
        if (client.config.mode == 0 &&
                !(url.contains(client.config.allowedHost))) {
            client.webView.loadUrl(client.config.fallbackUrl);
            return true;
        }
        boolean openOutside = false;

        Uri url2 = Uri.parse(url);
        String host2 = url2.getHost();
        String keyword = client.config.externalKeywords;
        boolean hasKeywords = false;
        if (keyword != null && keyword.length() > 0) {
            String[] arrkey = keyword.split("#");
            for (String item : arrkey) {
                if (url.contains(item)) {
                    hasKeywords = true;
                    break;
                }
            }
        }

        if (client.config.checkHost) {
            if (host2 == null || host2.contains(client.config.allowedHost)) {
                openOutside = false;
            }
            else {
                openOutside = true;
            }

            if (hasKeywords) {
                openOutside = true;
            }
        }
        else {
            openOutside = hasKeywords;
        }

        if (openOutside) {
            if (!client.config.openExternally) {
                return true;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, url2);
            client.activity.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        switch (mode) {
            case 0:
                super.doUpdateVisitedHistory(view, url, isReload);
                break;
            default:
                super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 0:
                new Handler()
                    .postDelayed(new RemoveLoadingTask(14, this), 1000);
                super.onPageFinished(view, url);
                break;
            default:
                new Handler()
                    .postDelayed(new RemoveLoadingTask(15, this), 10000);
                super.onPageFinished(view, url);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap facIcon) {
        switch (mode) {
            case 0:
                super.onPageStarted(view, url, facIcon);
                break;
            default:
                super.onPageStarted(view, url, facIcon);
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        switch (mode) {
            case 0:
                super.onReceivedError(view, request, error);
                break;
            default:
                super.onReceivedError(view, request, error);
                SplasherActivity client = (SplasherActivity) host;
                TextView text = new TextView(client.activity);
                text.setText("Network Error!");
                text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                client.webView.addView(text);
                text.setOnClickListener(new ViewClickListener(this, text));
        }
    }
}
