/*
 * Converts between the public polygon and polyline types and plain coordinate lists.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.common.GeoPolygon;
import com.here.android.mpa.common.GeoPolyline;

import java.util.ArrayList;
import java.util.List;

final class GeoShapeConverter {
    static List<com.here.android.mpa.common.GeoCoordinate> unwrap(GeoPolygon polygon) {
        // Copies the points by index, 0 up to getNumberOfPoints() - 1, so the list keeps the
        // polygon's point order. An empty polygon gives an empty list.
        List<com.here.android.mpa.common.GeoCoordinate> points = new ArrayList<>();
        for (int i = 0; i < polygon.getNumberOfPoints(); i++) {
            points.add(polygon.getPoint(i));
        }
        return points;
    }

    static GeoPolyline toPolyline(List<com.here.android.mpa.common.GeoCoordinate> points) {
        return new GeoPolyline(points);
    }
}
