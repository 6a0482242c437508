/*
 * Splash screen that decides how the app starts. On first run it waits for install referrer data;
 * otherwise it runs SplashTask straight away. handleResult takes a result string, parses it into a
 * WebConfig and saves the raw text. It then either hands the config to SplasherActivity or loads
 * its fallbackUrl in this screen's WebView. A failure replaces the loading image with tappable
 * error text that runs a new SplashTask, while the back key only moves through WebView history and
 * file chooser results go back through filePathCallback.
 */
package com.cyterex.bt;

import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ui.BaseActivity;

import app.referrer.ReferrerCallback;
import app.referrer.ReferrerStateListener;

import app.data.ResultParser;

import app.web.WebConfig;
import app.web.SplashTask;
import app.web.InstallReferrer;

public class SplashActivity extends BaseActivity {
    /**
     * Must be assigned before handleResult takes the non-zero mode branch or the back key is
     * pressed, since both dereference it.
     */
    public WebView webView;

    /**
     * Replaced by each handleResult call with the newly parsed result.
     */
    public WebConfig config;
   public final DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Points to this instance and is set first in onCreate, so every later call made through it
     * works.
     */
    public SplashActivity activity;
    /**
     * Must be set before handleResult fails, because the catch removes the loading image from it
     * and adds the error text.
     */
    public RelativeLayout rootLayout;
    public ImageView loadingImage;
    /**
     * Pending WebView file chooser callback; onActivityResult answers it once and then clears it.
     */
    public ValueCallback filePathCallback;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        FirebaseAnalytics.getInstance(this);
        // Built once, then either run now or handed to the referrer callback for a later step.
        SplashTask splashTask = new SplashTask(this,0);
        //  Check if it is first install
        SharedPreferences sp = this.activity.getSharedPreferences("sp_name", MODE_PRIVATE);
        String key = sp.getString("sp_install_key", "");
        // Any non-empty stored key skips the referrer lookup; a missing key defaults to empty and
        // takes the referrer branch.
        if(key.length() > 0){
            splashTask.run();
        }else{
            //  Get referrer data
            InstallReferrer referrer = new InstallReferrer();
            ReferrerCallback grc = new ReferrerCallback(splashTask);
            InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this.activity).build();
            InstallReferrerStateListener irsl = new ReferrerStateListener(referrer, referrerClient, this.activity, grc);
            // startConnection returns at once; the listener learns the connection state later, and
            // grc holds splashTask for that step.
            referrerClient.startConnection(irsl);
        }
    }

    /**
     * Any exception, whether from parsing or from a later step such as a null config or webView,
     * lands in the catch and shows the retry text.
     */
    public final void handleResult(String data){
        try{
            config = ResultParser.parse(data);
            SharedPreferences sp = this.activity.getSharedPreferences("sp_name", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // The raw string is saved only after it parses, so a result that fails to parse is
            // never stored.
            editor.putString("sp_result_data_key", data);
            editor.apply();
            // Mode 0 moves to SplasherActivity; any other mode stays here and loads fallbackUrl.
            if(config.mode == 0){
                // Cleared before sending, because SplasherActivity's back key leaves only when
                // ready is true.
                config.ready = false;
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                // The key ioo must match the one SplasherActivity reads.
                bundle.putSerializable("ioo", config);
                i.putExtras(bundle);
                i.setClass(activity, SplasherActivity.class);
                activity.startActivity(i);
                // Zero animations make the switch instant, and finish takes the splash off the
                // back stack.
                activity.overridePendingTransition(0, 0);
                activity.finish();
            }else{
                webView.loadUrl(config.fallbackUrl);
            }
        }catch (Exception e){
            e.printStackTrace();
            rootLayout.removeView(this.loadingImage);
            //  Show the error; a tap asks the server again
            TextView text = new TextView(this.activity);
            text.setText("Network Error!");
            text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            rootLayout.addView(text, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // Each tap starts a new SplashTask with the same arguments onCreate uses.
            text.setOnClickListener(view -> new SplashTask(this.activity, 0).run());
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
    @Override
    public final void onResume() {
        super.onResume();
    }
    public final static int DEFAULT_VALUE = 0;

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it steps back in WebView history when it can and otherwise does
        // nothing, so it never closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()){
                this.webView.goBack();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Resolved from native code at call time; this class calls none of them.
     */
    public native String keysFromJNI();
    public native String urlFromJNI();
    public native String typeFromJNI();
    public native String venderFromJNI();

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //  Handle file attach
        Uri[] results = null;
        // 10000 marks the file chooser result; any other request code is ignored.
        if (requestCode == 10000) {
            if(this.filePathCallback == null) {
                return;
            }else{
                if(this.filePathCallback != null) {
                    if (requestCode != 10000) {
                        return;
                    }else{
                        // On cancel or any other non-OK result, results stays null and the
                        // callback receives null.
                        if (resultCode == RESULT_OK) {
                            if (intent != null) {
                                String dataString = intent.getDataString();
                                ClipData clipData = intent.getClipData();
                                // Multiple picks arrive as ClipData, with one URI per item.
                                if (clipData != null) {
                                    results = new Uri[clipData.getItemCount()];
                                    for (int i = 0; i < clipData.getItemCount(); i++) {
                                        ClipData.Item item = clipData.getItemAt(i);
                                        results[i] = item.getUri();
                                    }
                                }
                                // A single data URI, when present, replaces any ClipData list.
                                if (dataString != null)
                                    results = new Uri[] { Uri.parse(dataString) };
                            }
                        }
                        // Answered once and then cleared, so a later result finds no callback and
                        // returns early.
                        this.filePathCallback.onReceiveValue(results);
                        this.filePathCallback = null;
                    }
                }
            }
        }
    }

}
