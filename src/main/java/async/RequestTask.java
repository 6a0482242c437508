/*
 * Runnable that fetches a URL through RequestClient and passes the body to runner.deliver. If the
 * request throws IOException, it calls runner.run instead.
 */
package async;

import app.web.Runner;

import net.RequestClient;

import java.io.IOException;

public final class RequestTask implements Runnable {
    public final RequestClient client;
    public final String url;
    public final Runner runner;

    public RequestTask(RequestClient client, String url, Runner runner) {
        this.client = client;
        this.url = url;
        this.runner = runner;
    }

    @Override
    public final void run() {
        String result;
        try {
            result = client.get(url);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the task calls run instead of deliver, and no body is handed on.
            runner.run();
            return;
        }
        runner.deliver(result);
    }
}
