// Stand-in for the HERE SDK's GeoPolygon: a ring of coordinates.
package com.here.android.mpa.common;

import java.util.List;

public class GeoPolygon extends GeoPolyline {
    public GeoPolygon(List<GeoCoordinate> points) {
        super(points);
    }

    public void add(GeoCoordinate point) {
        points.add(point);
    }
}
