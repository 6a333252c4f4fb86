package com.here.android.mpa.internal;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;

import java.util.List;

/**
 * What the controller (as its mapEngine) and the map view's own code reach of a map view. The
 * controller's names default to the view-side methods that do the same work.
 */
public interface MapViewAccessor {
    boolean handleTouch(MotionEvent motionEvent);

    void clearAnimation();

    void invalidateView();

    void notifyTransformStart();

    void notifyTransformEnd();

    void notifyStateChanged(boolean isCenterModified);

    void notifyAnimationChanged(Map.Animation animation, boolean transform);

    boolean addMapObject(MapObject object);

    void removeMapObject(MapObject object);

    List<ViewObject> getViewObjectsAt(PointF point);

    List<ViewObject> getViewObjectsIn(RectF boundaries);

    boolean addMapItem(LayerConfig overlay);

    boolean removeMapItem(LayerConfig overlay);

    void addRoute(MapRoute route);

    void removeRoute(MapRoute route);

    void refreshEngine();

    int getSurfaceId();

    /** Pixels per world unit at zoom 0: one 256-pixel tile spans the world. */
    default int getZoomBase() {
        return 256;
    }

    default void beginUpdate() {
        notifyTransformStart();
    }

    default void redraw() {
        invalidateView();
        notifyTransformEnd();
    }

    default void applyScheme() {
        refreshEngine();
    }

    default void refreshView() {
        invalidateView();
    }

    default void render(Map.Animation animation, boolean background) {
        notifyStateChanged(true);
        if (!background) {
            invalidateView();
        }
    }

    default void startAnimation(boolean background) {
        clearAnimation();
        notifyAnimationChanged(Map.Animation.LINEAR, true);
    }

    default void renderFrame() {
        refreshEngine();
    }

    default boolean onTouchEvent(MotionEvent motionEvent) {
        return handleTouch(motionEvent);
    }

    default List<ViewObject> getObjectsAt(PointF point) {
        return getViewObjectsAt(point);
    }

    default List<ViewObject> getObjectsIn(RectF boundaries) {
        return getViewObjectsIn(boundaries);
    }

    /** Adds the layer a scheme link names. */
    default boolean addLayer(LayerConfig layer) {
        return addMapItem(layer);
    }

    /** Removes the layer again. */
    default boolean removeLayer(LayerConfig layer) {
        return removeMapItem(layer);
    }
}
