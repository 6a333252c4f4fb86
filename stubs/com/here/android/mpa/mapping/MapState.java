// Stand-in for the HERE SDK's MapState: orientation, tilt, zoom and centre of a map after a change.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoCoordinate;

public class MapState {
    private final float orientation;
    private final float tilt;
    private final double zoomLevel;
    private final GeoCoordinate center;

    public MapState(float orientation, float tilt, double zoomLevel, GeoCoordinate center) {
        this.orientation = orientation;
        this.tilt = tilt;
        this.zoomLevel = zoomLevel;
        this.center = center;
    }

    public GeoCoordinate getCenter() {
        return center;
    }
}
