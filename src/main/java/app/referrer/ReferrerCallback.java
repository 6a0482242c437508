package app.referrer;

import app.web.SplashTask;

// Goes on with the splash task once the install referrer has answered
public final class ReferrerCallback implements Runnable {
    public final SplashTask task;

    public ReferrerCallback(SplashTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Runs on the caller's thread; nothing is posted or delayed here.
        task.run();
    }
}
