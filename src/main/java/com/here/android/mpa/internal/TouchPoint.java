/*
 * A reusable mutable point: set overwrites the position and id in place, and getPoint returns the
 * held PointF itself, so later set calls show through it.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;

/** One pointer's position and id. */
class TouchPoint {
    private final PointF point = new PointF();
    private int id;

    TouchPoint(float x, float y, int id) {
        set(x, y, id);
    }

    void set(float x, float y, int id) {
        point.set(x, y);
        this.id = id;
    }

    PointF getPoint() {
        return point;
    }

    /**
     * Straight-line distance in the same units as the points; for example, (0,0) to (3,4) gives 5.
     */
    double distanceTo(TouchPoint other) {
        return Math.hypot(point.x - other.point.x, point.y - other.point.y);
    }
}
