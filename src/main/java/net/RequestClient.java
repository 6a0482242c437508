/*
 * Blocking HTTP GET helper built on HttpURLConnection that reads the whole body into memory.
 */
package net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class RequestClient {
    // GET: the body, or IOException on failure or a status other than 200
    public String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            // Any status other than 200 is an error, including other 2xx codes such as 204.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads 4096-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // Decodes as UTF-8, whatever charset the server declares.
            return body.toString("UTF-8");
        } finally {
            // Runs after both success and failure and releases the connection.
            connection.disconnect();
        }
    }
}
