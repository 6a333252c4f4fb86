/*
 * Turns the single-pointer callbacks of an Android GestureDetector into map tap, double-tap and
 * long-press actions on the owning MapGestureHandler. A single tap is not delivered at once: it
 * schedules a Timer that fires after MapGestureHandler.singleTapDelay, and a double tap cancels
 * every pending timer first, so the first tap of a double tap is never reported as a single tap. A
 * long press sets the handler's longPressed flag, which the handler's single-finger up path later
 * reads to send the release.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final MapGestureHandler handler;
    // Pending single-tap timers, cancelled when a double tap arrives.
    List<Timer> timers = new CopyOnWriteArrayList<>();

    GestureListener(MapGestureHandler mapGestureHandler) {
        this.handler = mapGestureHandler;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        // Pending timers are cleared before dispatch; if no listener claims the double tap, the
        // map zooms in one level around the touch point.
        if (this.handler.doubleTapEnabled) {
            for (Timer timer : this.timers) {
                timer.cancel();
            }
            this.timers.clear();
            if (!this.handler.dispatchDoubleTap(new PointF(motionEvent.getX(), motionEvent.getY()))) {
                this.handler.zoomInAt(motionEvent);
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        if (this.handler.longPressEnabled) {
            this.handler.dispatchLongPress(new PointF(motionEvent.getX(), motionEvent.getY()));
            this.handler.longPressed = true;
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // GestureDetector calls this for the first tap of a double tap too, so the tap is queued
        // on its own Timer and only delivered if no double tap cancels it in time.
        if (this.handler.singleTapEnabled) {
            Timer timer = new Timer();
            timer.schedule(new TapTask(this, new PointF(motionEvent.getX(), motionEvent.getY()), timer), (long) MapGestureHandler.singleTapDelay);
            this.timers.add(timer);
        }
        return true;
    }

    /**
     * Also called by the handler when a two-finger gesture ends, so lifting two fingers never
     * produces a delayed single tap.
     */
    public void cancelTimers() {
        for (Timer timer : this.timers) {
            timer.cancel();
        }
        this.timers.clear();
    }
}
