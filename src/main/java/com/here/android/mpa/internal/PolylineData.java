/*
 * Copies a polyline's points by index into a list of its own, which can then be read as a list and
 * counted.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolyline;

import java.util.ArrayList;
import java.util.List;

final class PolylineData {
    private final List<GeoCoordinate> points = new ArrayList<GeoCoordinate>();

    /**
     * Reads points 0 through getNumberOfPoints()-1 in order, so a polyline with no points gives an
     * empty copy.
     */
    static PolylineData from(GeoPolyline polyline) {
        PolylineData data = new PolylineData();
        for (int i = 0; i < polyline.getNumberOfPoints(); i++) {
            data.points.add(polyline.getPoint(i));
        }
        return data;
    }

    /**
     * Returns the held list itself, so a caller that changes it changes this data.
     */
    List<GeoCoordinate> getPoints() {
        return points;
    }

    int getPointCount() {
        return points.size();
    }
}
