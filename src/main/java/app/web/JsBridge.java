package app.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import callback.EventCallback;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.j_2;
import com.google.gson.m_2;
import com.cyterex.bt.SplashActivity;

import reflect.TypeReference;

import stream.JsonTokenReader;
import stream.MalformedJsonError;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

public final class JsBridge {
    public final SplashActivity activity;

    public JsBridge(final SplashActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void openUrl(final String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void appsFlyerEvent(final String data) {
        j_2 build = new j_2();
        TypeReference mapToken = new MapTypeToken();
        TypeReference typeReference = new TypeReference<>(mapToken.type);
        Object parsed = null;
        if (data != null) {
            JsonTokenReader reader = new JsonTokenReader(new StringReader(data));
            // 空文档返回 null
            boolean isEmpty = true;
            reader.lenient = true;
            try {
                reader.peek();
                isEmpty = false;
                parsed = build.b(typeReference).b(reader);
            } catch (EOFException e) {
                if (!isEmpty) {
                    throw new m_2(e);
                }
            } catch (IllegalStateException e) {
                throw new m_2(e);
            } catch (IOException e) {
                throw new m_2(e);
            } catch (AssertionError e) {
                throw new AssertionError("AssertionError (GSON 2.10.1): " + e.getMessage(), e);
            } finally {
                reader.lenient = false;
            }
            if (parsed != null) {
                try {
                    // 10: 文档结束
                    if (reader.peek() != 10) {
                        throw new m_2("JSON document was not fully consumed.");
                    }
                } catch (MalformedJsonError e) {
                    throw new m_2(e);
                } catch (IOException e) {
                    throw new m_2(e);
                }
            }
        }
        Map<String, Object> result = (Map<String, Object>) parsed;
        String eventName = (String) result.get("event_type");
        AppsFlyerLib.getInstance().logEvent(activity.activity, eventName, result, new EventCallback(18, this));
    }
}
