package com.here.android.mpa.internal;

import android.graphics.PointF;

import com.here.android.mpa.mapping.MapMarker;

/** Told when a long-pressed marker is picked up, dragged and released. */
public interface MarkerTouchListenerContract {
    void onMarkerTap(MapMarker marker, PointF location);

    void onMarkerRelease(MapMarker marker, PointF location);

    void onMarkerDrag(MapMarker marker, PointF location);
}
