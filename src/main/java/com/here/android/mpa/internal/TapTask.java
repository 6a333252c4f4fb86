/*
 * Delivers one delayed single tap: when the Timer fires, the tap is posted to the main thread for
 * dispatchTap, and the task's own Timer is removed from the listener's pending list and cancelled.
 * The point is copied when the task is created.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;

import java.util.Timer;
import java.util.TimerTask;

class TapTask extends TimerTask {
    final GestureListener listener;
    final PointF point;
    private final Timer timer;

    public TapTask(GestureListener gestureListener, PointF pointF, Timer timer) {
        this.listener = gestureListener;
        this.point = new PointF(pointF.x, pointF.y);
        this.timer = timer;
    }

    @Override
    public void run() {
        MainThreadRunner.post(new Runnable() {
            public void run() {
                if (!TapTask.this.listener.handler.dispatchTap(TapTask.this.point)) {
                    AppLogger.error("GestureListener", "no handler to tap event", null);
                }
            }
        });
        this.listener.timers.remove(this.timer);
        this.timer.cancel();
    }
}
