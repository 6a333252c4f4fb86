// Stand-in for the HERE SDK's GeoPolyline: an ordered list of coordinates.
package com.here.android.mpa.common;

import java.util.ArrayList;
import java.util.List;

public class GeoPolyline {
    protected final List<GeoCoordinate> points = new ArrayList<>();

    public GeoPolyline(List<GeoCoordinate> points) {
        this.points.addAll(points);
    }

    public int getNumberOfPoints() {
        return points.size();
    }

    public GeoCoordinate getPoint(int index) {
        return points.get(index);
    }
}
