// Stand-in for the HERE SDK's Map: a map that keeps its centre and zoom level and tells its
// transform listeners of each change (no tiles are drawn).
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Map {
    public enum Animation { NONE, LINEAR }

    public interface OnTransformListener {
        void onMapTransformStart();

        void onMapTransformEnd(MapState mapState);
    }

    public interface OnSchemeChangedListener {
        void onMapSchemeChanged(String scheme);
    }

    public interface InfoBubbleAdapter {
    }

    private final List<OnTransformListener> transformListeners = new CopyOnWriteArrayList<>();
    private GeoCoordinate center = new GeoCoordinate(0, 0);
    private double zoomLevel = 2;

    Map() {
    }

    /**
     * The animation argument is ignored and the centre jumps at once, unlike the HERE SDK, where
     * LINEAR animates the move.
     */
    public void setCenter(GeoCoordinate center, Animation animation) {
        this.center = center;
        notifyTransform();
    }

    public GeoCoordinate getCenter() {
        return center;
    }

    public void setZoomLevel(double zoomLevel) {
        this.zoomLevel = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), zoomLevel));
        notifyTransform();
    }

    public double getMaxZoomLevel() {
        return 18;
    }

    public double getMinZoomLevel() {
        return 2;
    }

    public void addTransformListener(OnTransformListener listener) {
        transformListeners.add(listener);
    }

    // Moves the centre by a drag of dx, dy pixels on a Mercator map of 256 << zoom pixels.
    void pan(float dx, float dy) {
        double size = 256 * Math.pow(2, zoomLevel);
        double x = (center.getLongitude() + 180) / 360 * size - dx;
        double sin = Math.sin(Math.toRadians(center.getLatitude()));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size - dy;
        y = Math.max(0, Math.min(size, y));
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        double longitude = ((x / size * 360 + 180) % 360 + 360) % 360 - 180;
        setCenter(new GeoCoordinate(latitude, longitude), Animation.NONE);
    }

    private void notifyTransform() {
        for (OnTransformListener listener : transformListeners) {
            listener.onMapTransformStart();
            listener.onMapTransformEnd(new MapState(0f, 0f, zoomLevel, center));
        }
    }
}
