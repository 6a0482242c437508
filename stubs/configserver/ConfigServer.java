// Stand-in for the config server that SplashTask asks: GET /{type}/0/{appKey}/1/{source}/.../{random} on loopback.
// It answers, as JSON, the configuration that its data file holds under "{type}/{appKey}", and 404 for an app
// it doesn't hold; it decides nothing from the device fields.
package configserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ConfigServer {
    public static HttpServer start(int port, Path dataFile) throws IOException {
        JsonObject apps = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            JsonElement config = parts.length > 3 ? apps.get(parts[1] + "/" + parts[3]) : null;
            byte[] body = (config == null ? "no such app" : config.toString()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", config == null ? "text/plain" : "application/json");
            exchange.sendResponseHeaders(config == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
