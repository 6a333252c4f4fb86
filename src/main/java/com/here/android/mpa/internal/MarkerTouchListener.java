/*
 * Marker callbacks that MapView2 registers with its TouchHandler. Only release does anything: it
 * clears longPressActive, so onTouchEvent sends touches back to the gesture handler once a
 * long-press drag ends.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;

import com.here.android.mpa.mapping.MapMarker;

class MarkerTouchListener implements MarkerTouchListenerContract {
    final MapView2 mapView;

    MarkerTouchListener(MapView2 view)
    {
        mapView = view;
    }

    @Override
    public void onMarkerTap(MapMarker marker, PointF location) {

    }

    @Override
    public void onMarkerRelease(MapMarker marker, PointF location) {
        mapView.longPressActive = false;
    }

    @Override
    public void onMarkerDrag(MapMarker marker, PointF location) {

    }
}
