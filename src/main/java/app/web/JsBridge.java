package app.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import callback.EventCallback;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyterex.bt.SplashActivity;

import com.google.gson.reflect.TypeToken;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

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
        Gson build = new Gson();
        TypeToken mapToken = new MapTypeToken();
        TypeToken typeReference = TypeToken.get(mapToken.getType());
        Object parsed = null;
        if (data != null) {
            JsonReader reader = new JsonReader(new StringReader(data));
            // 空文档返回 null
            boolean isEmpty = true;
            reader.setLenient(true);
            try {
                reader.peek();
                isEmpty = false;
                parsed = build.getAdapter(typeReference).read(reader);
            } catch (EOFException e) {
                if (!isEmpty) {
                    throw new JsonSyntaxException(e);
                }
            } catch (IllegalStateException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e) {
                throw new JsonSyntaxException(e);
            } catch (AssertionError e) {
                throw new AssertionError("AssertionError (GSON 2.10.1): " + e.getMessage(), e);
            } finally {
                reader.setLenient(false);
            }
            if (parsed != null) {
                try {
                    // 10: 文档结束
                    if (reader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonSyntaxException("JSON document was not fully consumed.");
                    }
                } catch (MalformedJsonException e) {
                    throw new JsonSyntaxException(e);
                } catch (IOException e) {
                    throw new JsonSyntaxException(e);
                }
            }
        }
        Map<String, Object> result = (Map<String, Object>) parsed;
        String eventName = (String) result.get("event_type");
        AppsFlyerLib.getInstance().logEvent(activity.activity, eventName, result, new EventCallback(this));
    }
}
