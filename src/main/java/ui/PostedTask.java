/*
 * Runnable that carries a fetched result to the SplashActivity of a SplashTask, which processes it
 * in handleResult.
 */
package ui;

import app.web.SplashTask;

public final class PostedTask implements Runnable {
    public final SplashTask task;
    public final String result;

    public PostedTask(SplashTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        task.activity.handleResult(result);
    }
}
