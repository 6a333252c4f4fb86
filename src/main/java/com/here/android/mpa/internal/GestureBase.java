package com.here.android.mpa.internal;

import android.graphics.PointF;
import android.os.SystemClock;

/**
 * Kinetic panning: after a flick the pan goes on from the last touch point in the direction of
 * the last velocity, slowing down along kineticCurve, one step per update() (each drawn frame).
 */
abstract class GestureBase {
    private static final long KINETIC_DURATION = 800;
    // Pixels per millisecond below which a lift is not a flick.
    private static final float MIN_FLICK_VELOCITY = 0.1f;

    protected TouchPoint lastTouchPoint;
    protected long lastTouchTime;
    protected boolean panning;
    protected BezierCurve kineticCurve;

    private float velocityX;
    private float velocityY;
    private boolean kinetic;
    private long kineticStart;
    private PointF kineticFrom;
    private TouchPoint kineticLast;

    protected abstract void applyPan(TouchPoint from, TouchPoint to);

    void resetMotion() {
        kinetic = false;
        panning = false;
        velocityX = 0;
        velocityY = 0;
    }

    void trackVelocity(float vx, float vy) {
        if (!Float.isNaN(vx) && !Float.isInfinite(vx) && !Float.isNaN(vy) && !Float.isInfinite(vy)) {
            velocityX = vx;
            velocityY = vy;
        }
    }

    void startKineticPan() {
        if (Math.hypot(velocityX, velocityY) < MIN_FLICK_VELOCITY) {
            return;
        }
        kineticFrom = new PointF(lastTouchPoint.getPoint().x, lastTouchPoint.getPoint().y);
        kineticLast = new TouchPoint(kineticFrom.x, kineticFrom.y, -1);
        kineticStart = SystemClock.uptimeMillis();
        kinetic = true;
        panning = true;
    }

    synchronized void update() {
        if (!kinetic) {
            return;
        }
        float t = Math.min(1f, (SystemClock.uptimeMillis() - kineticStart) / (float) KINETIC_DURATION);
        // Eases out: the start speed equals the flick velocity, so the distance is v * duration / 3.
        float done = 1 - kineticCurve.getY(1 - t);
        TouchPoint next = new TouchPoint(kineticFrom.x + velocityX * KINETIC_DURATION / 3 * done,
                kineticFrom.y + velocityY * KINETIC_DURATION / 3 * done, -1);
        applyPan(kineticLast, next);
        kineticLast = next;
        if (t >= 1) {
            cancelInternal();
        }
    }

    protected synchronized void cancelInternal() {
        kinetic = false;
        panning = false;
    }
}
