package com.here.android.mpa.internal;

import android.graphics.PointF;

final class SegmentIntersector {
    // The crossing point of segments a1-a2 and b1-b2, null when they do not cross.
    static PointF intersect(PointF a1, PointF a2, PointF b1, PointF b2) {
        float rx = a2.x - a1.x, ry = a2.y - a1.y, sx = b2.x - b1.x, sy = b2.y - b1.y;
        float denominator = rx * sy - ry * sx;
        if (denominator == 0) {
            return null;
        }
        float t = ((b1.x - a1.x) * sy - (b1.y - a1.y) * sx) / denominator;
        float u = ((b1.x - a1.x) * ry - (b1.y - a1.y) * rx) / denominator;
        return t < 0 || t > 1 || u < 0 || u > 1 ? null : new PointF(a1.x + t * rx, a1.y + t * ry);
    }
}
