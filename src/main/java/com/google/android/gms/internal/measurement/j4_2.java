package com.google.android.gms.internal.measurement;

import app.data.ResultParser;
import app.web.SplashTask;

public final class j4_2 implements Runnable {
    public final ResultParser parser;
    public final SplashTask task;
    public final int mode;

    public j4_2(ResultParser parser, SplashTask task, int mode) {
        this.parser = parser;
        this.task = task;
        this.mode = mode;
    }

    @Override
    public final void run() {
        task.run();
    }
}
