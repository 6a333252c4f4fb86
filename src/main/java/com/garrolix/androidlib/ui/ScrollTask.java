/*
 * Timer-thread task that sends an empty message to the handler, so each scroll step runs on the
 * handler's thread.
 */
package com.garrolix.androidlib.ui;

import android.os.Handler;

import java.util.TimerTask;

class ScrollTask extends TimerTask {

    final AutoScrollTimer owner;
    private Handler handler;

    public ScrollTask(AutoScrollTimer owner, Handler handler) {

        this.owner = owner;
        this.handler = handler;
    }

    public void run() {
        handler.obtainMessage().sendToTarget();
    }

}
