package com.here.android.mpa.internal;

import android.graphics.PointF;

import com.here.android.mpa.common.GeoCoordinate;

/** Coordinates to view pixels at the current zoom. */
interface PointProjector {
    PointF project(GeoCoordinate coordinate);

    float getHeight();

    float getZoom();
}
