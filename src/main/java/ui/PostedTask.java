package ui;

import app.web.Runner;
import app.web.SplashTask;

public final class PostedTask implements Runnable {
    public final Runner runner;
    public final String result;

    public PostedTask(Runner runner, String result) {
        this.runner = runner;
        this.result = result;
    }

    @Override
    public final void run() {
        ((SplashTask) runner).activity.handleResult(result);
    }
}
