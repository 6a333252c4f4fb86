/*
 * Callbacks a map view raises to SDK-side listeners for transforms, state and animation changes,
 * overlays, frames, and objects added or removed. Each callback receives the view that raised it.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapObject;

/** Map view events for the SDK's own listeners. */
public interface MapEvents {
    void onTransformStart(MapView2 view);

    void onTransformEnd(MapView2 view);

    void onMapStateChanged(MapView2 view, boolean isCenterModified);

    void onAnimationChanged(MapView2 view, Map.Animation animation, boolean transform);

    void onMapOverlayAdded(MapView2 view, MapProvider overlay);

    void onFrameChanged(MapView2 view);

    void onMapObjectAdded(MapView2 view, MapObject object);

    void onMapObjectRemoved(MapView2 view, MapObject object);
}
