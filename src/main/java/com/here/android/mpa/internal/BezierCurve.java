package com.here.android.mpa.internal;

import android.graphics.PointF;

/** A cubic Bezier curve, used as an easing curve from (0,0) to (1,1). */
class BezierCurve {
    private final PointF p0, p1, p2, p3;

    BezierCurve(PointF p0, PointF p1, PointF p2, PointF p3) {
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }

    float getY(float t) {
        float u = 1 - t;
        return u * u * u * p0.y + 3 * u * u * t * p1.y + 3 * u * t * t * p2.y + t * t * t * p3.y;
    }
}
