package com.here.android.mpa.internal;

import android.graphics.PointF;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

/**
 * Pixel to geo conversion for the controller's camera. It is ready once it has been updated with
 * a view of non-zero size, and asks for an update when the zoom or the view size changed since.
 */
public class GeoProjection {
    private final MapDisplayController owner;
    private float zoom = -1;
    private float height;
    private float width;
    private PointF centerPixel;

    GeoProjection(MapDisplayController owner) {
        this.owner = owner;
    }

    void update(float zoom, float height, float width) {
        this.zoom = zoom;
        this.height = height;
        this.width = width;
    }

    boolean isReady() {
        return zoom >= 0 && width > 0 && height > 0;
    }

    boolean needsUpdate() {
        return zoom != (int) owner.getZoom() || width != owner.getViewWidth() || height != owner.getViewHeight();
    }

    GeoCoordinate toGeoCoordinate(float x, float y) {
        return owner.pixelToGeo(new PointF(x, y));
    }

    GeoBoundingBox toGeoBoundingBox(float left, float top, float right, float bottom, GeoBoundingBox reuse) {
        GeoCoordinate topLeft = toGeoCoordinate(left, top);
        GeoCoordinate bottomRight = toGeoCoordinate(right, bottom);
        return (topLeft == null || bottomRight == null) ? reuse : new GeoBoundingBox(topLeft, bottomRight);
    }

    void setCenterPixel(PointF point) {
        centerPixel = point;
    }

    PointF getCenterPixel() {
        return centerPixel != null ? centerPixel : new PointF(width / 2, height / 2);
    }
}
