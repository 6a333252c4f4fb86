// Stand-in for the HERE SDK's PositioningManager: holds the last known position (none here, no positioning service).
package com.here.android.mpa.common;

public class PositioningManager {
    private static final PositioningManager INSTANCE = new PositioningManager();
    private GeoPosition lastKnownPosition;

    public enum LocationMethod { NONE, GPS, NETWORK, GPS_NETWORK }

    public enum LocationStatus { AVAILABLE, OUT_OF_SERVICE, TEMPORARILY_UNAVAILABLE }

    public interface OnPositionChangedListener {
        void onPositionUpdated(LocationMethod method, GeoPosition position, boolean isMapMatched);

        void onPositionFixChanged(LocationMethod method, LocationStatus status);
    }

    public static PositioningManager getInstance() {
        return INSTANCE;
    }

    public GeoPosition getLastKnownPosition() {
        return lastKnownPosition;
    }
}
