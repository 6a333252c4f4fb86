// Stand-in for the HERE SDK's GeoPosition: a coordinate with its accuracy in metres.
package com.here.android.mpa.common;

public class GeoPosition {
    private final GeoCoordinate coordinate;
    private final float accuracy;

    public GeoPosition(GeoCoordinate coordinate, float accuracy) {
        this.coordinate = coordinate;
        this.accuracy = accuracy;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }

    public float getLatitudeAccuracy() {
        return accuracy;
    }

    public float getLongitudeAccuracy() {
        return accuracy;
    }
}
