/*
 * Full-screen WebView that shows the fallbackUrl of the WebConfig that SplashActivity passes under
 * the key ioo. A white loading image covers the page; onCreate runs RemoveLoadingTask only when
 * config.initialized is true. NavigationClient receives the WebView's navigation callbacks. The
 * back key walks WebView history and leaves the screen only when config.ready is true.
 */
package com.cyterex.bt;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import app.ui.BaseActivity;

import app.web.WebConfig;
import app.web.NavigationClient;
import app.web.RemoveLoadingTask;

public class SplasherActivity extends BaseActivity {
   public WebView webView;

    public SplasherActivity activity;
    public WebConfig config;
    public ImageView loadingImage;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        try{
            // If the extra is missing or of another type, config stays null and the fallbackUrl
            // read below throws, so the ioo extra is a precondition.
            this.config = (WebConfig) this.activity.getIntent().getSerializableExtra("ioo");
        }catch (Exception e){

        }
        webView = new WebView(this.activity);
        webView.setBackgroundColor(Color.WHITE);
        this.activity.setContentView(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // Blocks mixed content, so an https page cannot load http resources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webView.loadUrl(this.config.fallbackUrl);
        this.loadingImage = new ImageView(this.activity);
        this.loadingImage.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        this.loadingImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.loadingImage.setBackgroundColor(Color.WHITE);
        this.loadingImage.setImageResource(R.drawable.app_loading);
        // The image is a child of the WebView and sized to fill it, so it hides the page until it
        // is removed.
        webView.addView(this.loadingImage);
        if(this.config.initialized) {
            // onCreate runs on the UI thread, so runOnUiThread executes the task at once instead
            // of queuing it.
            this.activity.runOnUiThread(new RemoveLoadingTask(16, this));
        }
        // Sticky immersive flags hide the status and navigation bars; a swipe reveals them briefly
        // and then they hide again.
        int Visibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        this.activity.getWindow().getDecorView().setSystemUiVisibility(Visibility);

        NavigationClient wvc = new NavigationClient(this.activity, 1);

        webView.setWebViewClient(wvc);
    }
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()){
                webView.goBack();
            }else{
                // With no history left, back exits only when ready is true; SplashActivity sends
                // ready as false, so by default back is swallowed here.
                if(this.config.ready == true){
                    return super.onKeyDown(keyCode, event);
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
