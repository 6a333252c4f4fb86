/*
 * Forwards long presses to MapView2's shared TouchHandler. onTouchEvent feeds the GestureDetector
 * only single-pointer events, so only one-finger presses get here. The result becomes
 * longPressActive, which makes onTouchEvent send later touches to the TouchHandler instead of the
 * gesture handler.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

class LongPressListener extends GestureDetector.SimpleOnGestureListener {
    final MapView2 mapView;

    LongPressListener(MapView2 view)
    {
        mapView = view;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent)
    {
        final PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
        mapView.longPressActive = mapView.touchHandler.onLongPress(point);
    }

}
