/*
 * Converts raw touch events on the map view into panning, pinch zoom, tap, double-tap, long-press
 * and two-finger-tap behaviour, and reports them to registered listeners. onTouch is the entry
 * point: single-pointer events also go to a GestureDetector whose GestureListener calls back into
 * the dispatch methods and zoomInAt. The event's location is then transformed, offered to the
 * display controller, and routed by action to handleDown, handleMove, handleUp or the pointer
 * handlers. The last* and current* fields carry pointer positions between these calls; each move
 * measures the delta between them and recentres the map through animateTo. Listeners are asked in
 * registration order, and when none returns true the built-in zoom runs.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapGesture;
import com.here.android.mpa.mapping.MapGesture.OnGestureListener;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapGestureHandler extends GestureBase implements View.OnTouchListener, MapGesture {
    private static float flingFriction = 0.9375f;
    /**
     * Milliseconds a single tap waits before delivery; GestureListener schedules its timer with
     * this delay so that a second tap can cancel it.
     */
    static int singleTapDelay = 800;
    private static int longPressDistance = 50;
    private static float pinchScaleLimit = 2.0f;
    private static float panSlop = 10.0f;
    private static int maxTapDistance = 15;
    /**
     * Previous positions of pointer 0 and pointer 1; each move measures its delta against these
     * and then copies the current positions into them.
     */
    private double lastX0;
    private double lastY0;
    private double lastX1;
    private double lastY1;
    /**
     * Positions of the same two pointers in the event being handled.
     */
    private double currentX0;
    private double currentY0;
    private double currentX1;
    private double currentY1;
    /**
     * Integer position of the last applied pan or pinch; handlePan uses it for the velocity
     * sample.
     */
    private int lastScreenX;
    private int lastScreenY;
    private MapDisplayController mapDisplay;
    private float downRawX;
    private float downRawY;
    private PointF doubleTapPoint;
    private MotionEvent downEvent;
    /**
     * Set by GestureListener when a long press is dispatched and cleared in handleSingleUp after
     * listeners get the release callback.
     */
    boolean longPressed = false;
    /**
     * Both finger positions captured when the second finger went down; null when no two-finger tap
     * is being tracked.
     */
    private Pair<TouchPoint, TouchPoint> twoFingerTapStart = null;
    private boolean twoFingerTapPending = false;
    /**
     * A two-finger tap survives only for 1000 ms measured from lastTouchTime, and only while each
     * finger stays within 5 px of its start.
     */
    private long twoFingerTapTimeout = 1000L;
    private double twoFingerTapSlop = 5.0;
    /**
     * True once two pointers have moved together in this gesture; it blocks single-finger panning
     * and is reset when the last finger lifts.
     */
    private boolean multiTouch = false;
    /**
     * Copy-on-write, so dispatch loops iterate a snapshot and a listener may add or remove
     * listeners during a callback without breaking the loop.
     */
    List<OnGestureListener> gestureListeners = new CopyOnWriteArrayList<>();
    private boolean panningEnabled = true;
    private boolean kineticFlickEnabled = true;
    private boolean pinchEnabled = true;
    boolean singleTapEnabled = true;
    boolean doubleTapEnabled = true;
    boolean longPressEnabled = true;
    private boolean twoFingerTapEnabled = true;
    private boolean twoFingerPanningEnabled = true;
    /**
     * When true, pinching changes only the zoom and the map centre stays where it is.
     */
    private boolean fixedMapCenterOnRotateZoom = false;
    private GestureListener gestureListener;
    private GestureDetector gestureDetector;

    public MapGestureHandler(MapDisplayController mapDisplayController) {
        this.mapDisplay = mapDisplayController;
        // Placeholder point with pointer id -1 until the first down or move overwrites it.
        this.lastTouchPoint = new TouchPoint(-1.0f, -1.0f, -1);
        this.gestureListener = new GestureListener(this);
        this.gestureDetector = new GestureDetector(this.mapDisplay.getContext(), this.gestureListener);
        this.kineticCurve = new BezierCurve(new PointF(0.0f, 0.0f), new PointF(0.0f, 0.0f), new PointF(1.0f, 0.0f), new PointF(1.0f, 1.0f));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int pointerCount = motionEvent.getPointerCount();
        new PointF(motionEvent.getX(), motionEvent.getY());
        // The detector gets only single-pointer events, and it gets them before the location is
        // transformed, so taps and long presses carry the view's own coordinates.
        if (motionEvent.getPointerCount() == 1) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        float[] location = {motionEvent.getX(), motionEvent.getY()};
        PointF pointF = new PointF(location[0], location[1]);
        // Whatever transformPoint leaves in the point becomes the event's location for the display
        // controller and for every handler below.
        this.mapDisplay.transformPoint(pointF);
        motionEvent.setLocation(pointF.x, pointF.y);
        // When the display controller consumes the event, down, up and move handling is skipped,
        // but the multiTouch reset and cancel still run.
        boolean consumed = this.mapDisplay.onTouchEvent(motionEvent);
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (pointerCount == 1) {
                    this.lastX0 = motionEvent.getX(0);
                    this.lastY0 = motionEvent.getY(0);
                } else if (pointerCount > 1) {
                    this.lastX0 = motionEvent.getX(0);
                    this.lastY0 = motionEvent.getY(0);
                    this.lastX1 = motionEvent.getX(1);
                    this.lastY1 = motionEvent.getY(1);
                }
                // A new touch marks the map as not interacting until the first move sets it back
                // to true.
                this.mapDisplay.setInteracting(false);
                if (!consumed && !this.multiTouch) {
                    handleDown(motionEvent);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!consumed) {
                    handleUp(motionEvent);
                }
                // Reset even when the up was consumed, so the next gesture starts as
                // single-finger.
                this.multiTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!consumed) {
                    // Seeds both previous positions the first time two pointers are seen, so the
                    // first two-finger frame does not jump.
                    if (!this.multiTouch && pointerCount > 1) {
                        this.lastX0 = motionEvent.getX(0);
                        this.lastY0 = motionEvent.getY(0);
                        this.lastX1 = motionEvent.getX(1);
                        this.lastY1 = motionEvent.getY(1);
                        this.multiTouch = true;
                    }
                    // Back from two fingers to one: restart single-finger panning from here.
                    if (this.multiTouch && pointerCount == 1) {
                        this.lastX0 = motionEvent.getX(0);
                        this.lastY0 = motionEvent.getY(0);
                        cancelInternal();
                        this.lastTouchPoint.set(motionEvent.getX(), motionEvent.getY(), motionEvent.getPointerId(0));
                        this.lastTouchTime = System.currentTimeMillis();
                        this.multiTouch = false;
                    }
                    this.mapDisplay.setInteracting(true);
                    handleMove(motionEvent);
                }
                break;
            // A cancelled stream stops any pan in progress and reports pan end through
            // cancelInternal.
            case MotionEvent.ACTION_CANCEL:
                cancelInternal();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger going down (index 1) seeds last and current alike, so the
                // first pinch frame has scale 1 and offset 0: fingers at (100,100) and (200,100)
                // are 100 px apart in both.
                if ((motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT == 1) {
                    this.currentX0 = this.lastX0 = motionEvent.getX(0);
                    this.currentY0 = this.lastY0 = motionEvent.getY(0);
                    this.currentX1 = this.lastX1 = motionEvent.getX(1);
                    this.currentY1 = this.lastY1 = motionEvent.getY(1);
                    handlePointerDown(motionEvent);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                // Lifts of a third or later pointer are ignored; only the first two reach the
                // display controller.
                if (pointerIndex != 0 && pointerIndex != 1) {
                    break;
                }
                this.mapDisplay.onPointerUp();
                break;
            }
            default:
                break;
        }
        // Always true, so the view keeps receiving the whole event stream even when nothing here
        // acted on it.
        return true;
    }

    private void handleUp(MotionEvent motionEvent) {
        int pointerCount = motionEvent.getPointerCount();
        boolean handled = false;
        // Order of precedence: a pending two-finger tap wins over a two-finger pan, which wins
        // over a plain single-finger lift; onGestureEnd fires only when one of them ran.
        if (this.twoFingerTapEnabled && this.twoFingerTapPending) {
            handled = handleTwoFingerTapUp(motionEvent);
        } else if (this.twoFingerPanningEnabled && this.multiTouch) {
            handled = handleTwoFingerUp(motionEvent);
        } else if (pointerCount == 1) {
            handled = handleSingleUp(motionEvent);
        }
        if (handled) {
            this.mapDisplay.onGestureEnd();
        }
    }

    /**
     * Ends a single-finger pan, possibly handing it over to kinetic panning, and sends the
     * long-press release if a long press happened during this touch.
     */
    private boolean handleSingleUp(MotionEvent motionEvent) {
        if (this.panning) {
            this.panning = false;
            if (this.kineticFlickEnabled) {
                startKineticPan();
            }
            // Kinetic panning keeps the pan going; otherwise it ends here.
            if (!this.panning) {
                notifyPanEnd();
            }
        }
        if (this.longPressed) {
            dispatchLongPressRelease();
            this.longPressed = false;
        }
        return true;
    }

    /**
     * Pending single-tap timers are cancelled first, so the lift does not also become a single
     * tap; tap tracking is cleared afterwards so the next two-finger touch can start a new one.
     */
    private boolean handleTwoFingerTapUp(MotionEvent motionEvent) {
        this.gestureListener.cancelTimers();
        handleTwoFingerTap(motionEvent);
        this.twoFingerTapStart = null;
        this.twoFingerTapPending = false;
        return true;
    }

    /**
     * Clears motion state kept by the base class after a two-finger pan and cancels pending single
     * taps.
     */
    private boolean handleTwoFingerUp(MotionEvent motionEvent) {
        this.gestureListener.cancelTimers();
        resetMotion();
        return true;
    }

    /**
     * Starts a pan only when none is running, so a repeated down does not send a second pan start.
     */
    private void handleDown(MotionEvent motionEvent) {
        resetMotion();
        if (!this.panning) {
            this.panning = true;
            notifyPanStart();
            this.lastTouchPoint.set(motionEvent.getX(), motionEvent.getY(), motionEvent.getPointerId(0));
            this.lastTouchTime = System.currentTimeMillis();
            this.downRawX = motionEvent.getRawX();
            this.lastScreenX = (int) this.downRawX;
            this.downRawY = motionEvent.getRawY();
            this.lastScreenY = (int) this.downRawY;
            motionEvent.getEventTime();
            // A copy of the event is kept, since the system may recycle the original after
            // dispatch.
            this.downEvent = MotionEvent.obtain(motionEvent);
            this.mapDisplay.setInteracting(false);
            // Re-applies the map's present centre and zoom with no animation, so the drag starts
            // from where the map is now.
            this.mapDisplay.animateTo(GeoUtils.toWorldX(this.mapDisplay.getCenter()), GeoUtils.toWorldY(this.mapDisplay.getCenter()), this.mapDisplay.getZoom(), Map.Animation.NONE, true);
        }
    }

    private void handlePointerDown(MotionEvent motionEvent) {
        // Tracking starts only when none is active; the start stays set until the fingers lift or
        // checkTwoFingerTimeout drops it.
        if (this.twoFingerTapEnabled && this.twoFingerTapStart == null) {
            this.twoFingerTapPending = true;
            this.twoFingerTapStart = new Pair<>(new TouchPoint(motionEvent.getX(0), motionEvent.getY(0), 0), new TouchPoint(motionEvent.getX(1), motionEvent.getY(1), 1));
        }
    }

    private void handleMove(MotionEvent motionEvent) {
        int pointerCount = motionEvent.getPointerCount();
        // Two pointers drive pinch and two-finger pan; one pointer pans only if the gesture never
        // became multi-touch.
        if (pointerCount == 2) {
            if (this.twoFingerTapEnabled) {
                checkTwoFingerTimeout(motionEvent);
            }
            handlePinchPan(motionEvent);
            this.multiTouch = true;
        } else if (pointerCount == 1 && !this.multiTouch) {
            handlePan(motionEvent);
        }
    }

    /**
     * Applies pinch zoom and two-finger pan together in one animateTo, measured from the previous
     * positions to the current ones.
     */
    private void handlePinchPan(MotionEvent motionEvent) {
        if (this.twoFingerPanningEnabled || this.pinchEnabled) {
            this.currentX0 = motionEvent.getX(0);
            this.currentY0 = motionEvent.getY(0);
            this.currentX1 = motionEvent.getX(1);
            this.currentY1 = motionEvent.getY(1);
            double midX = (this.currentX0 + this.currentX1) / 2.0;
            double midY = (this.currentY0 + this.currentY1) / 2.0;
            // Ratio of the current finger distance to the previous one.
            double scale = Math.sqrt(Math.pow(this.currentX0 - this.currentX1, 2.0) + Math.pow(this.currentY0 - this.currentY1, 2.0))
                    / Math.sqrt(Math.pow(this.lastX0 - this.lastX1, 2.0) + Math.pow(this.lastY0 - this.lastY1, 2.0));
            double zoomLevel = this.mapDisplay.getZoom();
            double newZoomLevel;
            // Zoom changes additively by the distance ratio minus one: fingers going from 100 px
            // to 120 px apart give scale 1.2, so zoom 10 becomes 10.2; closing to 80 px gives 9.8.
            if (this.pinchEnabled) {
                newZoomLevel = zoomLevel + (scale - 1.0);
            } else {
                newZoomLevel = zoomLevel;
            }
            // Listeners get old/new zoom, about 0.98 for 10 → 10.2. If one returns true, the map
            // is not moved and the last positions are not updated, so the next frame measures from
            // the last applied positions.
            if (!this.pinchEnabled || !dispatchPinchZoom((float) (zoomLevel / newZoomLevel), new PointF((float) midX, (float) midY))) {
                double lastMidX;
                double lastMidY;
                // Without two-finger panning the previous midpoint equals the current one, so the
                // offset is zero and only the zoom changes.
                if (this.twoFingerPanningEnabled) {
                    lastMidX = (this.lastX0 + this.lastX1) / 2.0;
                    lastMidY = (this.lastY0 + this.lastY1) / 2.0;
                } else {
                    lastMidY = midY;
                    lastMidX = midX;
                }
                float offsetX = (float) (midX - lastMidX);
                float offsetY = (float) (midY - lastMidY);
                double centerX = this.mapDisplay.getCenterX();
                double centerY = this.mapDisplay.getCenterY();
                // The pixel offset is divided by the display scale and subtracted so the map
                // follows the fingers: a 30 px move right at scale 2 lowers centre x by 15.
                double newCenterX = !this.fixedMapCenterOnRotateZoom ? centerX - (double) offsetX / this.mapDisplay.getScale() : centerX;
                double newCenterY = !this.fixedMapCenterOnRotateZoom ? centerY - (double) offsetY / this.mapDisplay.getScale() : centerY;
                this.lastScreenX = (int) this.currentX0;
                this.lastScreenY = (int) this.currentY0;
                PointF transformCenter = this.mapDisplay.getTransformCenter();
                // The midpoint offset becomes the transform centre only for this animateTo call;
                // the previous value is put back right after it.
                this.mapDisplay.setTransformCenter(new PointF(offsetX, offsetY));
                this.mapDisplay.animateTo(newCenterX, newCenterY, newZoomLevel, Map.Animation.NONE, true);
                this.mapDisplay.setTransformCenter(transformCenter);
                this.lastX0 = this.currentX0;
                this.lastY0 = this.currentY0;
                this.lastX1 = this.currentX1;
                this.lastY1 = this.currentY1;
                this.mapDisplay.setInteracting(true);
            }
        }
    }

    /**
     * Moves the map by the finger's delta since the last sample and records a velocity sample for
     * kinetic panning.
     */
    private void handlePan(MotionEvent motionEvent) {
        if (this.panningEnabled && motionEvent != null) {
            this.currentX0 = motionEvent.getX(0);
            this.currentY0 = motionEvent.getY(0);
            // A move event with no change in position skips the map update but still refreshes the
            // velocity sample below.
            if (this.currentX0 != this.lastX0 || this.currentY0 != this.lastY0) {
                float offsetX = (float) (this.currentX0 - this.lastX0);
                float offsetY = (float) (this.currentY0 - this.lastY0);
                // The centre moves opposite to the finger: a 20 px move right at scale 4 lowers
                // centre x by 5.
                double newCenterX = this.mapDisplay.getCenterX() - (double) offsetX / this.mapDisplay.getScale();
                double newCenterY = this.mapDisplay.getCenterY() - (double) offsetY / this.mapDisplay.getScale();
                this.lastScreenX = (int) this.currentX0;
                this.lastScreenY = (int) this.currentY0;
                this.mapDisplay.animateTo(newCenterX, newCenterY, this.mapDisplay.getZoom(), Map.Animation.NONE, true);
                this.mapDisplay.setInteracting(true);
            }
            this.lastX0 = this.currentX0;
            this.lastY0 = this.currentY0;
            // A pan that began without handleDown keeps the first move event as its down event.
            if (this.downEvent == null) {
                this.downEvent = motionEvent;
            }
            // Velocity since the last sample, used for kinetic panning.
            float elapsed = System.currentTimeMillis() - this.lastTouchTime;
            // The elapsed time is in milliseconds, so the velocity is pixels per millisecond; the
            // zero check avoids dividing by zero when two moves share a millisecond.
            if (elapsed > 0) {
                trackVelocity((this.lastScreenX - this.lastTouchPoint.getPoint().x) / elapsed, (this.lastScreenY - this.lastTouchPoint.getPoint().y) / elapsed);
            }
            this.lastTouchPoint.set(motionEvent.getX(), motionEvent.getY(), motionEvent.getPointerId(0));
            this.lastTouchTime = System.currentTimeMillis();
        }
    }

    /**
     * Listeners see the tap at the lifting pointer's position; when none claims it, the map zooms
     * out one level.
     */
    private void handleTwoFingerTap(MotionEvent motionEvent) {
        if (this.twoFingerTapEnabled && !dispatchTwoFingerTap(new PointF(motionEvent.getX(), motionEvent.getY()))) {
            zoomOutAt(motionEvent);
        }
    }

    /**
     * Recentres on the tapped point and raises the zoom one level; does nothing unless the
     * projection exists and is ready.
     */
    final void zoomInAt(MotionEvent motionEvent) {
        this.doubleTapPoint = new PointF(motionEvent.getX(), motionEvent.getY());
        GeoProjection projection = this.mapDisplay.getProjection();
        if (projection != null && projection.isReady()) {
            GeoCoordinate coordinate = projection.toGeoCoordinate(this.doubleTapPoint.x, this.doubleTapPoint.y);
            // The cast truncates, so zoom 12.7 gives 12 and the target becomes 13 rather than
            // 13.7.
            int zoomLevel = (int) this.mapDisplay.getZoom();
            // At or above the maximum zoom the map only recentres on the tapped point and keeps
            // its zoom.
            if (zoomLevel >= this.mapDisplay.getMaxZoom()) {
                this.mapDisplay.animateTo(GeoUtils.toWorldX(coordinate), GeoUtils.toWorldY(coordinate), this.mapDisplay.getZoom(), Map.Animation.LINEAR, true);
            } else {
                this.mapDisplay.setTargetCenter(coordinate);
                int newZoomLevel = zoomLevel + 1;
                this.mapDisplay.setTargetZoomLevel(GeoUtils.clamp(newZoomLevel, MapDisplayController.MIN_ZOOM, MapDisplayController.MAX_ZOOM));
                this.mapDisplay.applyTarget(Map.Animation.LINEAR, true);
                this.mapDisplay.animateTo(GeoUtils.toWorldX(coordinate), GeoUtils.toWorldY(coordinate), newZoomLevel, Map.Animation.LINEAR, true);
            }
        }
    }

    /**
     * Keeps the current centre and lowers the zoom by exactly one level; the touch position is not
     * used.
     */
    private void zoomOutAt(MotionEvent motionEvent) {
        GeoCoordinate center = this.mapDisplay.getCenter();
        double zoomLevel = this.mapDisplay.getZoom() - 1.0;
        this.mapDisplay.animateTo(GeoUtils.toWorldX(center), GeoUtils.toWorldY(center), zoomLevel, Map.Animation.LINEAR, true);
    }

    // A two-finger tap is dropped once the fingers stay down too long or move too far.
    private void checkTwoFingerTimeout(MotionEvent motionEvent) {
        if (this.twoFingerTapPending && this.twoFingerTapStart != null) {
            TouchPoint firstPoint = new TouchPoint(motionEvent.getX(0), motionEvent.getY(0), 0);
            TouchPoint secondPoint = new TouchPoint(motionEvent.getX(1), motionEvent.getY(1), 0);
            double firstDistance = this.twoFingerTapStart.first.distanceTo(firstPoint);
            double secondDistance = this.twoFingerTapStart.second.distanceTo(secondPoint);
            // For example, one finger drifting 6 px from where it went down, or the fingers
            // staying down more than 1000 ms past lastTouchTime, drops the pending tap.
            if (System.currentTimeMillis() - this.lastTouchTime > this.twoFingerTapTimeout || firstDistance > this.twoFingerTapSlop || secondDistance > this.twoFingerTapSlop) {
                this.twoFingerTapStart = null;
                this.twoFingerTapPending = false;
            }
        }
    }

    /**
     * Hook the base class calls to move the map by a pixel pan from one point to another.
     */
    @Override
    protected void applyPan(TouchPoint from, TouchPoint to) {
        this.mapDisplay.setCenterAtPixelPan(from.getPoint(), to.getPoint());
    }

    @Override
    protected synchronized void cancelInternal() {
        // The panning flag is read before the base cancel, so pan end is reported only if a pan
        // was actually running.
        boolean wasPanning = this.panning;
        super.cancelInternal();
        if (wasPanning) {
            notifyPanEnd();
        }
    }

    @Override
    public void addOnGestureListener(OnGestureListener onGestureListener) {
        // Null and duplicate listeners are ignored, so each listener sits in the list at most
        // once, in registration order.
        if (onGestureListener != null && !this.gestureListeners.contains(onGestureListener)) {
            this.gestureListeners.add(onGestureListener);
        }
    }

    @Override
    public void removeOnGestureListener(OnGestureListener onGestureListener) {
        if (onGestureListener != null) {
            this.gestureListeners.remove(onGestureListener);
        }
    }

    private void notifyPanStart() {
        Runnable panStartNotifier = new Runnable() {
            public void run() {
                for (OnGestureListener listener : MapGestureHandler.this.gestureListeners) {
                    listener.onPanStart();
                }
            }
        };
        // Listeners are called on the main thread through a post when posting is enabled,
        // otherwise inline on the calling thread.
        if (CallbackSettings.isPostingEnabled()) {
            MainThreadRunner.post(panStartNotifier);
        } else {
            panStartNotifier.run();
        }
    }

    private void notifyPanEnd() {
        Runnable panEndNotifier = new Runnable() {
            public void run() {
                for (OnGestureListener listener : MapGestureHandler.this.gestureListeners) {
                    listener.onPanEnd();
                }
            }
        };
        if (CallbackSettings.isPostingEnabled()) {
            MainThreadRunner.post(panEndNotifier);
        } else {
            panEndNotifier.run();
        }
    }

    /**
     * Offers a single tap first as an object selection, then as a plain tap; the result tells
     * whether any listener claimed it.
     */
    boolean dispatchTap(PointF pointF) {
        List<ViewObject> objectsIn = this.mapDisplay.getObjectsIn(this.mapDisplay.getTouchRect(pointF));
        List<ViewObject> objectsAt = this.mapDisplay.getObjectsAt(pointF);
        boolean handled = false;
        // When getObjectsIn returns null, object selection is skipped entirely, even if objects
        // exist at the exact point.
        if (objectsIn != null) {
            if (!(objectsAt == null || objectsAt.size() <= 0)) {
                for (ViewObject viewObject : objectsAt) {
                    // Merges objects hit at the exact point into the touch-rectangle list without
                    // duplicates; the returned list itself is modified.
                    if (!objectsIn.contains(viewObject)) {
                        objectsIn.add(viewObject);
                    }
                }
            }
            // The first listener returning true from onMapObjectsSelected stops the loop.
            if (objectsIn.size() > 0) {
                for (OnGestureListener listener : this.gestureListeners) {
                    handled = listener.onMapObjectsSelected(objectsIn);
                    if (handled) {
                        break;
                    }
                }
            }
        }
        // An unclaimed tap, an empty hit list or no objects at all falls through to onTapEvent for
        // each listener until one returns true.
        if (!handled) {
            for (OnGestureListener listener : this.gestureListeners) {
                handled = listener.onTapEvent(pointF);
                if (handled) {
                    break;
                }
            }
        }
        return handled;
    }

    /**
     * This dispatcher and the ones below stop at the first listener that returns true and return
     * false when the list is empty or no listener claims the event.
     */
    boolean dispatchDoubleTap(PointF pointF) {
        Iterator it = this.gestureListeners.iterator();
        while (it.hasNext()) {
            if (((OnGestureListener) it.next()).onDoubleTapEvent(pointF)) {
                return true;
            }
        }
        return false;
    }

    private boolean dispatchPinchZoom(float scaleFactor, PointF pointF) {
        Iterator it = this.gestureListeners.iterator();
        while (it.hasNext()) {
            if (((OnGestureListener) it.next()).onPinchZoomEvent(scaleFactor, pointF)) {
                return true;
            }
        }
        return false;
    }

    boolean dispatchLongPress(PointF pointF) {
        Iterator it = this.gestureListeners.iterator();
        while (it.hasNext()) {
            if (((OnGestureListener) it.next()).onLongPressEvent(pointF)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the other dispatchers, every listener receives the release, since nothing is
     * returned.
     */
    private void dispatchLongPressRelease() {
        Iterator it = this.gestureListeners.iterator();
        while (it.hasNext()) {
            ((OnGestureListener) it.next()).onLongPressRelease();
        }
    }

    private boolean dispatchTwoFingerTap(PointF pointF) {
        Iterator it = this.gestureListeners.iterator();
        while (it.hasNext()) {
            if (((OnGestureListener) it.next()).onTwoFingerTapEvent(pointF)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MapGesture setPanningEnabled(boolean enabled) {
        this.panningEnabled = enabled;
        return this;
    }

    @Override
    public boolean isPanningEnabled() {
        return this.panningEnabled;
    }

    @Override
    public MapGesture setKineticFlickEnabled(boolean enabled) {
        this.kineticFlickEnabled = enabled;
        return this;
    }

    @Override
    public boolean isKineticFlickEnabled() {
        return this.kineticFlickEnabled;
    }

    @Override
    public boolean isKineticFlick() {
        return this.kineticFlickEnabled;
    }

    @Override
    public MapGesture setPinchEnabled(boolean enabled) {
        this.pinchEnabled = enabled;
        return this;
    }

    @Override
    public boolean isPinchEnabled() {
        return this.pinchEnabled;
    }

    /**
     * Rotation and tilt setters always throw, and their getters always report false.
     */
    @Override
    public MapGesture setRotateEnabled(boolean enabled) {
        throw new UnsupportedOperationException("Rotation is not supported in this SDK");
    }

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    @Override
    public MapGesture setTiltEnabled(boolean enabled) {
        throw new UnsupportedOperationException("Tilt is not supported in this SDK");
    }

    @Override
    public boolean isTiltEnabled() {
        return false;
    }

    @Override
    public MapGesture setSingleTapEnabled(boolean enabled) {
        this.singleTapEnabled = enabled;
        return this;
    }

    @Override
    public boolean isSingleTapEnabled() {
        return this.singleTapEnabled;
    }

    @Override
    public MapGesture setDoubleTapEnabled(boolean enabled) {
        this.doubleTapEnabled = enabled;
        return this;
    }

    @Override
    public boolean isDoubleTapEnabled() {
        return this.doubleTapEnabled;
    }

    @Override
    public MapGesture setLongPressEnabled(boolean enabled) {
        this.longPressEnabled = enabled;
        return this;
    }

    @Override
    public boolean isLongPressEnabled() {
        return this.longPressEnabled;
    }

    @Override
    public MapGesture setTwoFingerTapEnabled(boolean enabled) {
        this.twoFingerTapEnabled = enabled;
        return this;
    }

    @Override
    public boolean isTwoFingerTapEnabled() {
        return this.twoFingerTapEnabled;
    }

    /**
     * Sets eight flags through chained setters; the fixed-centre option is left unchanged.
     */
    @Override
    public MapGesture setAllGesturesEnabled(boolean enabled) {
        return setDoubleTapEnabled(enabled).setKineticFlickEnabled(enabled).setLongPressEnabled(enabled).setPanningEnabled(enabled).setPinchEnabled(enabled).setSingleTapEnabled(enabled).setTwoFingerPanningEnabled(enabled).setTwoFingerTapEnabled(enabled);
    }

    @Override
    public MapGesture setTwoFingerPanningEnabled(boolean enabled) {
        this.twoFingerPanningEnabled = enabled;
        return this;
    }

    @Override
    public boolean isTwoFingerPanningEnabled() {
        return this.twoFingerPanningEnabled;
    }

    @Override
    public MapGesture setTwoFingerPinchRotateEnabled(boolean enabled) {
        return this;
    }

    @Override
    public boolean isTwoFingerPinchRotateEnabled() {
        return false;
    }

    @Override
    public MapGesture setKineticRotationEnabled(boolean enabled) {
        return this;
    }

    @Override
    public boolean isKineticRotationEnabled() {
        return false;
    }

    @Override
    public MapGesture setKineticPinchEnabled(boolean enabled) {
        return this;
    }

    @Override
    public boolean isKineticPinchEnabled() {
        return false;
    }

    @Override
    public MapGesture setFixedMapCenterOnMapRotateZoom(boolean enabled) {
        this.fixedMapCenterOnRotateZoom = enabled;
        return this;
    }

    @Override
    public boolean isFixedMapCenterOnMapRotateZoom() {
        return this.fixedMapCenterOnRotateZoom;
    }

    /**
     * Stops kinetic panning through cancelInternal, which also reports pan end if a pan was
     * running.
     */
    @Override
    public void cancelKineticPanning() {
        cancelInternal();
    }
}
