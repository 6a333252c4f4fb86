/*
 * Sends a down, move and up touch sequence to the map view with a display controller attached. It
 * checks that the camera centre moved by the drag distance converted to world units, and that the
 * transform-end listener received the final state.
 */
package com.here.android.mpa.internal;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** A drag through the map view's gesture handler moves the camera with the finger. */
@RunWith(RobolectricTestRunner.class)
public class MapGestureTest {

    @Test
    public void dragPansTheCamera() {
        MapView2 view = new MapView2(RuntimeEnvironment.getApplication());
        view.setDisplayMode(0);
        MapDisplayController map = new MapDisplayController();
        view.setMapImpl(map);
        // A 1000 by 800 layout puts the touch points 500,400 and 600,350 inside the view.
        view.layout(0, 0, 1000, 800);
        AtomicReference<MapState> ended = new AtomicReference<>();
        map.addOnTransformListener(new Map.OnTransformListener() {
            public void onMapTransformStart() {
            }

            public void onMapTransformEnd(MapState state) {
                ended.set(state);
            }
        });
        // Centre and scale are read before the gesture, because the expected shift is the pixel
        // drag divided by this scale.
        GeoCoordinate before = map.getCamera().getCenter();
        double scale = map.getScale();

        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, 500, 400);
        touch(view, t, MotionEvent.ACTION_MOVE, 600, 350);
        touch(view, t, MotionEvent.ACTION_UP, 600, 350);

        // 100 px right and 50 px up move the centre 100 px west and 50 px south.
        GeoCoordinate after = map.getCamera().getCenter();
        // World X falls and world Y rises by the drag over the scale, within a 1e-9 floating-point
        // tolerance. For example, with scale 2 the centre moves 50 units in X and 25 in Y.
        assertEquals(GeoUtils.toWorldX(before) - 100 / scale, GeoUtils.toWorldX(after), 1e-9);
        assertEquals(GeoUtils.toWorldY(before) + 50 / scale, GeoUtils.toWorldY(after), 1e-9);
        assertEquals(after, ended.get().getCenter());
    }

    private static void touch(MapView2 view, long time, int action, float x, float y) {
        // MotionEvent.obtain takes an event from a shared pool, so each event is recycled once the
        // view has handled it.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
