package app.data;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.web.WebConfig;

public final class ResultParser {
    // The config server's JSON body, keyed by WebConfig's field names
    public static WebConfig parse(String data) {
        WebConfig config = new Gson().fromJson(data, WebConfig.class);
        // Gson returns null on empty input; this makes it fail like malformed JSON.
        if (config == null) {
            throw new JsonSyntaxException("No config in the result");
        }
        return config;
    }
}
