// Stand-in for the HERE SDK's MapGesture: the gesture switches and listeners of a map view.
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.ViewObject;

import java.util.List;

public interface MapGesture {
    interface OnGestureListener {
        void onPanStart();

        void onPanEnd();

        boolean onMapObjectsSelected(List<ViewObject> objects);

        boolean onTapEvent(PointF point);

        boolean onDoubleTapEvent(PointF point);

        boolean onPinchZoomEvent(float scaleFactor, PointF point);

        boolean onLongPressEvent(PointF point);

        void onLongPressRelease();

        boolean onTwoFingerTapEvent(PointF point);
    }

    MapGesture setPanningEnabled(boolean enabled);

    boolean isPanningEnabled();

    MapGesture setKineticFlickEnabled(boolean enabled);

    boolean isKineticFlickEnabled();

    MapGesture setPinchEnabled(boolean enabled);

    boolean isPinchEnabled();

    MapGesture setRotateEnabled(boolean enabled);

    boolean isRotateEnabled();

    MapGesture setTiltEnabled(boolean enabled);

    boolean isTiltEnabled();

    MapGesture setSingleTapEnabled(boolean enabled);

    boolean isSingleTapEnabled();

    MapGesture setDoubleTapEnabled(boolean enabled);

    boolean isDoubleTapEnabled();

    MapGesture setLongPressEnabled(boolean enabled);

    boolean isLongPressEnabled();

    MapGesture setTwoFingerTapEnabled(boolean enabled);

    boolean isTwoFingerTapEnabled();

    MapGesture setTwoFingerPanningEnabled(boolean enabled);

    boolean isTwoFingerPanningEnabled();

    MapGesture setTwoFingerPinchRotateEnabled(boolean enabled);

    boolean isTwoFingerPinchRotateEnabled();

    MapGesture setKineticRotationEnabled(boolean enabled);

    boolean isKineticRotationEnabled();

    MapGesture setKineticPinchEnabled(boolean enabled);

    boolean isKineticPinchEnabled();

    boolean isKineticFlick();

    MapGesture setAllGesturesEnabled(boolean enabled);

    MapGesture setFixedMapCenterOnMapRotateZoom(boolean fixed);

    boolean isFixedMapCenterOnMapRotateZoom();

    void cancelKineticPanning();

    void addOnGestureListener(OnGestureListener listener);

    void removeOnGestureListener(OnGestureListener listener);
}
