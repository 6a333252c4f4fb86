/*
 * Runs a repeating ScrollTask on a java.util.Timer. start replaces any running task and schedules
 * a new one at the given period, and stop cancels both the task and the timer.
 */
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

    public void start(long period) {
        if (this.task != null) {
            task.cancel();
            task = null;
        }

        task = new ScrollTask(this, this.handler);
        // stop() drops the cancelled Timer, which cannot schedule again, so a fresh one is built
        // here.
        if (timer == null) {
            timer = new Timer();
        }
        // The first tick fires immediately (delay 0), then every period milliseconds.
        timer.schedule(task, 0, period);

    }

    /**
     * Cancels the running task, if any, and releases the timer thread.
     */
    public void stop() {
        if (this.task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
