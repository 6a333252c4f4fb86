package com.here.android.mpa.internal;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

/**
 * Holds the map's zoom level, center and bounds.
 * <p/>
 * The instance returned from {@link MapDisplayController#getCamera()} is a copy of the internal one.
 */
public class CameraState {

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Center and zoom are volatile, so a reader on another thread sees the latest value; bounds,
     * pendingBounds and zoomBase are not.
     */
    private volatile GeoCoordinate center;
    private volatile double zoomLevel;

    private GeoBoundingBox bounds;
    private GeoBoundingBox pendingBounds;
    private int zoomBase;

    final MapDisplayController owner;

    /**
     * Starts at zoom 10 with a fixed center and no bounds; zoomBase is 0, so the scaled zoom in
     * getClampedScale is 0 until setZoomBase runs.
     */
    CameraState(MapDisplayController owner) {
        this.owner = owner;
        zoomLevel = 10.0;
        // default center
        center = new GeoCoordinate(49.282729, -123.120738);
        bounds = null;
        pendingBounds = null;

        zoomBase = 0;
    }

    /**
     * Used by copy(); values are taken as given, with no range check on zoomLevel.
     */
    CameraState(MapDisplayController owner, GeoCoordinate center, double zoomLevel, GeoBoundingBox bounds, GeoBoundingBox pendingBounds, int zoomBase) {
        this.owner = owner;
        this.zoomLevel = zoomLevel;
        this.center = center;
        this.bounds = bounds;
        this.pendingBounds = pendingBounds;
        this.zoomBase = zoomBase;
    }

    /**
     * @return current camera center position
     */
    public GeoCoordinate getCenter() {
        return center;
    }

    /**
     * Changes the center.
     *
     * @param center new center
     */
    void setCenter(GeoCoordinate center) {
        this.center = center;

    }

    /**
     * @return current zoom level
     */
    public double getZoomLevel() {
        return zoomLevel;
    }


    /**
     * Sets zoom level; values outside the supported range are ignored.
     *
     * @param level new level
     */
    void setZoomLevel(double level) {
        // A level outside MIN_ZOOM..MAX_ZOOM is dropped silently and the previous level stays.
        if (MapDisplayController.MIN_ZOOM <= level && level <= MapDisplayController.MAX_ZOOM) {
            this.zoomLevel = level;
        }
    }

    /**
     * @return current geobounds
     */
    public GeoBoundingBox getBounds() {
        // While the projection is ready and the view size is known, the bounds are recomputed over
        // the whole view on each call; otherwise the last value is returned, which may be null.
        if (owner.projection != null && owner.projection.isReady() && owner.getViewBounds() != null) {
            bounds = null;
            if (bounds == null) {
                bounds = owner.projection.toGeoBoundingBox(
                        0, 0, owner.getViewBounds().width(), owner.getViewBounds().height(), bounds);
            }
        }
        return bounds;
    }


    public void setPendingBounds(GeoBoundingBox pendingBounds) {
        this.pendingBounds = pendingBounds;
    }

    public int getClampedScale() {
        // Pixels per world unit are 2^zoomLevel * zoomBase, truncated and then clamped to the
        // ZoomScale limits for this base. For example, zoom 3 with base 100 gives 800. The int
        // cast caps very large products at Integer.MAX_VALUE.
        int scale = (int) (Math.pow(2, getZoomLevel()) * zoomBase);
        int minScale = ZoomScale.getMinScale(zoomBase);
        int maxScale = ZoomScale.getMaxScale(zoomBase);
        return scale < minScale ? minScale : (scale > maxScale ? maxScale : scale);
    }


    public void setZoomBase(int zoomBase) {
        this.zoomBase = zoomBase;
        // Also published to ZoomBaseRegistry, so set it only through this method to keep the two
        // in step.
        ZoomBaseRegistry.setZoomBase(zoomBase);

    }

    public int getZoomBase() {
        return zoomBase;
    }

    public synchronized CameraState copy() {
        // The copy shares the same center and bounds objects rather than duplicating them.
        return new CameraState(owner, center, zoomLevel, bounds, pendingBounds, zoomBase);
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CameraState)) {
            return false;
        } else {
            CameraState camera = (CameraState) o;
            // Equality looks only at zoom (within 0.0001) and center; bounds, pendingBounds and
            // zoomBase are ignored.
            return Math.abs(this.zoomLevel - camera.zoomLevel) < 0.0001
                    && (this.center == null ? camera.center == null : this.center.equals(camera.center));
        }
    }

    @Override
    public int hashCode() {
        int code = 7;
        GeoCoordinate c = center;
        code = 31 * code + (c == null ? 0 : c.hashCode());
        return code;
    }
}
