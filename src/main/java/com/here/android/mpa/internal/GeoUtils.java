/*
 * Converts coordinates to and from plain degree pairs and Mercator world units, and clamps values
 * to a range. The world-unit pairs invert each other: toLongitude(toWorldX(c)) and
 * toLatitude(toWorldY(c)) give back c's degrees within floating-point error.
 */
package com.here.android.mpa.internal;

import android.graphics.RectF;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

/**
 * Mercator world units run 0..1 on both axes, x east from -180 and y south from the top edge.
 * toX/toY and toGeoCoordinate work in plain degrees (x = longitude, y = latitude).
 */
final class GeoUtils {
    static double toX(GeoCoordinate coordinate) {
        return coordinate.getLongitude();
    }

    static double toY(GeoCoordinate coordinate) {
        return coordinate.getLatitude();
    }

    static GeoCoordinate toGeoCoordinate(double x, double y) {
        // GeoCoordinate takes latitude first, so y comes before x here.
        return new GeoCoordinate(y, x);
    }

    static double toWorldX(GeoCoordinate coordinate) {
        // Example: longitude 0 gives 180 / 360 = 0.5, and longitude -180 gives 0.
        return (coordinate.getLongitude() + 180.0) / 360.0;
    }

    static double toWorldY(GeoCoordinate coordinate) {
        double sin = Math.sin(Math.toRadians(coordinate.getLatitude()));
        // Example: latitude 0 has sin 0, so log(1) = 0 and y = 0.5. At latitude 90, 1 - sin is 0,
        // so the log is infinite and y is negative infinity. North gives smaller y.
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double toLongitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double toLatitude(double y) {
        // Inverse of toWorldY. Example: y = 0.5 gives sinh(0) = 0, and atan of 0 is latitude 0.
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    static RectF toWorldRect(GeoBoundingBox box) {
        // The top-left corner lies further north, so its world y is the smaller one. This keeps
        // top below bottom in the RectF, as Android expects.
        return new RectF((float) toWorldX(box.getTopLeft()), (float) toWorldY(box.getTopLeft()),
                (float) toWorldX(box.getBottomRight()), (float) toWorldY(box.getBottomRight()));
    }

    static double clamp(double value, double min, double max) {
        // Example: clamp(1.2, 0, 1) gives 1. A NaN value fails both comparisons and comes back
        // unchanged.
        return value < min ? min : (value > max ? max : value);
    }
}
