package app.web;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.InstallSourceInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Display;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import async.RequestTask;

import com.cyterex.bt.R;
import com.cyterex.bt.SplashActivity;

import net.RequestClient;

import ui.PostedTask;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

public final class SplashTask implements Runner {
    public final int mode;
    public final SplashActivity activity;

    public SplashTask(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // 创建布局
                activity.rootLayout = new RelativeLayout(activity);
                activity.rootLayout.setBackgroundColor(Color.WHITE);
                activity.setContentView(activity.rootLayout);

                // 屏幕宽度
                Display display = activity.getWindowManager().getDefaultDisplay();
                display.getMetrics(activity.displayMetrics);
                int displayWidth = activity.displayMetrics.widthPixels;

                // 创建布局
                activity.rootLayout = new RelativeLayout(activity);
                activity.rootLayout.setBackgroundColor(Color.WHITE);
                activity.setContentView(activity.rootLayout);

                // 创建webView
                activity.webView = new WebView(activity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                activity.rootLayout.addView(activity.webView, layoutParams);

                // 设置webView
                WebSettings webSettings = activity.webView.getSettings();
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
                activity.webView.getSettings().setBlockNetworkImage(false);
                activity.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setLoadsImagesAutomatically(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setSupportZoom(true);


                // 初始化Loading
                activity.loadingImage = new ImageView(activity);
                activity.loadingImage.setLayoutParams(
                        new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                activity.loadingImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                activity.loadingImage.setBackgroundColor(Color.WHITE);
                activity.loadingImage.setImageResource(R.drawable.app_loading);
                activity.rootLayout.addView(activity.loadingImage);

                // 远程数据
                SharedPreferences sm = activity.activity.getSharedPreferences("sp_name", activity.MODE_PRIVATE);
                String savedResult = sm.getString("sp_result_data_key", "");
                if (savedResult.length() > 0) {
                    activity.handleResult(savedResult);
                } else {
                   // 请求远程
                   String url = activity.urlFromJNI();
                   String type = activity.typeFromJNI();
                   String appKey = activity.keysFromJNI();
                   SplashActivity context = activity.activity;
                   String vender = activity.venderFromJNI().substring(10);
                   vender = new String(Base64.decode(vender.getBytes(), Base64.DEFAULT));
                   // 来源
                   String source = "";
                   try {
                       String installerPackageName = "";
                       if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                           InstallSourceInfo installSourceInfo = activity.getPackageManager()
                                   .getInstallSourceInfo(activity.getPackageName());
                           installerPackageName = installSourceInfo.getInitiatingPackageName();
                       } else {
                           installerPackageName =  activity.getPackageManager()
                                   .getInstallerPackageName(activity.getPackageName());
                       }
                       if (installerPackageName != null && installerPackageName.equals(vender)) {
                           source =  "1";
                       } else {
                           source =  "0";
                       }
                   } catch (Exception e) {
                       source =  "0";
                   }
                   // 是否买量
                   String growth = "";
                   String install_key = context.getSharedPreferences("sp_name", activity.MODE_PRIVATE).getString("sp_install_key", "");
                   growth = "" + (!install_key.equals("") && !install_key.contains("organic") ? 1 : 0);
                   // sim
                   String sim = "";
                   TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                   int simState = telephonyManager.getSimState();
                   sim = simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN || telephonyManager.getSimOperator().length() <= 0 ? "0" : "1";
                   // 是否平板
                   String screen = "0";
                   if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                       screen = "0";
                   } else {
                       screen =  "1";
                   }
                   // 时区
                   String timezone = "";
                   try {
                       timezone = URLEncoder.encode(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT), "utf-8");
                   } catch (IOException e) {
                       e.printStackTrace();
                       timezone = "00";
                   }
                   // 运营商
                   TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                   int simState1 = tm.getSimState();
                   String mcc = simState1 == TelephonyManager.SIM_STATE_ABSENT || simState1 == TelephonyManager.SIM_STATE_UNKNOWN ? "000" : tm.getSimOperator();
                   // 语言
                   Locale locale = context.getResources().getConfiguration().getLocales().get(0);
                   String local = locale.getLanguage() + "_" + locale.getCountry();
                   // 拼接url
                   url += "/" + type + "/" + 0 + "/" + appKey + "/" + 1 + "/" + source + "/" + growth + "/" + sim+ "/" + screen + "/" + timezone + "/" + mcc + "/" + local + "/";
                   String random = "";
                   for (int i = 0; i < 5; i++) {
                       random += (char)(Math.random() * 26 + 97);
                   }
                   url += random;
                   RequestClient http = new RequestClient();
                   SplashTask runner = new SplashTask(activity, 1);
                   new Thread(new RequestTask(http, url, runner)).start();
                }
                // js api
                activity.webView.addJavascriptInterface(new JsBridge(activity), "apkClient");
                activity.webView.setWebChromeClient(new SplashChromeClient(activity));
                activity.webView.setWebViewClient(new NavigationClient(activity, 0));
                return;
            default:
                // 回到主线程
                activity.runOnUiThread(new RemoveLoadingTask(13, this));
                return;
        }
    }

    @Override
    public final void deliver(final String result) {
        switch (mode) {
            case 0:
                break;
            default:
                PostedTask handle = new PostedTask(this, result);
                activity.runOnUiThread(handle);
        }
    }
}
