package com.garrolix.androidlib.ui;

import android.os.Handler;

import java.util.Timer;

class AutoScrollTimer {

    final PullToRefreshLayout layout;

    private ScrollTask task;
    private Timer timer;
    private Handler handler;

    public AutoScrollTimer(PullToRefreshLayout layout, Handler handler) {
        this.layout = layout;
        this.handler = handler;
        timer = new Timer();
    }

    /**
     * Cancels any running task first, so at most one task ticks. The first tick is immediate, then
     * one every period ms.
     */
    public void start(long period) {
        if (this.task != null) {
            task.cancel();
            task = null;
        }

        task = new ScrollTask(this, this.handler);
        timer.schedule(task, 0, period);

    }

    /**
     * Does nothing when no task is running.
     */
    public void stop() {
        if (this.task != null) {
            task.cancel();
            task = null;
        }
    }

}
