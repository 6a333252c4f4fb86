/*
 * The map controller supplies the view objects under a point. The marker picked up by a long press
 * is the only drag state, and onTouchEvent acts only while that marker is set. Listeners sit in a
 * copy-on-write list, so they can be added or removed while events are being delivered to them.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.MapMarker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Marker drag: a long press on a marker picks it up; then every touch moves it until the finger
 * lifts, and the listeners hear of the tap, each drag and the release.
 */
class TouchHandler {
    /**
     * Holds each listener once, and null is never added.
     */
    private final List<MarkerTouchListenerContract> listeners = new CopyOnWriteArrayList<>();
    /**
     * May stay null, and then a long press finds nothing.
     */
    private MapDisplayController mapImpl;
    /**
     * The marker being dragged, or null while no drag is running; onLongPress sets it, and a
     * release or reset clears it.
     */
    private MapMarker marker;

    void setMapImpl(MapDisplayController mapImpl) {
        this.mapImpl = mapImpl;
    }

    void addListener(MarkerTouchListenerContract listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListener(MarkerTouchListenerContract listener) {
        listeners.remove(listener);
    }

    /**
     * Clears any earlier marker first, so a long press on an empty spot ends a drag left open. It
     * then takes the first marker in the controller's list for the point, tells the listeners of a
     * tap at the pressed point, and returns whether a marker was found.
     */
    boolean onLongPress(PointF point) {
        marker = null;
        List<ViewObject> objects = mapImpl != null ? mapImpl.getObjectsAt(point) : null;
        if (objects != null) {
            for (ViewObject object : objects) {
                // Other view objects at the point are skipped, and the break stops after the first
                // marker, so only one marker is picked up.
                if (object instanceof MapMarker) {
                    marker = (MapMarker) object;
                    for (MarkerTouchListenerContract listener : listeners) {
                        listener.onMarkerTap(marker, point);
                    }
                    break;
                }
            }
        }
        return marker != null;
    }

    /**
     * Returns false while no marker is held, so the event goes on to other handlers; while a drag
     * runs, it consumes every event, including actions it ignores.
     */
    boolean onTouchEvent(MotionEvent motionEvent) {
        if (marker == null) {
            return false;
        }
        // Uses the first pointer's coordinates for every action.
        PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                for (MarkerTouchListenerContract listener : listeners) {
                    listener.onMarkerDrag(marker, point);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The marker is cleared before the listeners run, so a listener that starts a new
                // long press or sends a new event sees no drag in progress, yet it still receives
                // the released marker.
                MapMarker released = marker;
                marker = null;
                for (MarkerTouchListenerContract listener : listeners) {
                    listener.onMarkerRelease(released, point);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Drops the held marker without telling the listeners of a release.
     */
    void reset() {
        marker = null;
    }
}
