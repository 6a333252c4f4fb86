/*
 * Keeps one camera (center, zoom level, zoom base) per map view and turns center, pan, pixel-zoom
 * and zoom-to-bounds requests into world-coordinate targets for animateTo. animateTo either
 * applies a target at once through applyView or spreads it over handler-posted frames that
 * stepAnimation drives. Pixel/geo conversions use the camera center, the view bounds and getScale,
 * so they depend on setViewBounds having run and on restoreView having copied the zoom base from
 * the engine. Rendering, touch, object and layer calls are passed to the MapViewAccessor given to
 * setMapEngine, which must be set before them. It also tracks plain map objects for re-adding and
 * notifies scheme listeners.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.common.ViewRect;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapContainer;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.mapping.PositionIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapDisplayController implements MapMover {

    private RectF viewBounds;
    private double defaultZoom;
    private CopyOnWriteArrayList<Map.OnSchemeChangedListener> schemeListeners;

    private double pendingCenterX;
    private double pendingCenterY;
    /**
     * Zoom range: CameraState.setZoomLevel ignores levels outside it, applyView clamps into it,
     * and setCenterAnimated rejects explicit zooms outside it.
     */
    public final static double MAX_ZOOM = 18., MIN_ZOOM = 2.;
    /**
     * Zoom change applied on each linear animation frame; animateTo sets it and stepAnimation adds
     * it.
     */
    private double zoomStep;

    private boolean suspended;
    /**
     * Linear animation state: the current world position and zoom, plus the per-frame deltas that
     * stepAnimation subtracts or adds.
     */
    private double animCenterX;
    private double animCenterY;
    private double animStepX;
    private double animStepY;
    private double animZoom;
    Handler handler;
    private Runnable animationStep;
    /**
     * Frames still to run in the current linear animation; stepAnimation counts it down from 20.
     */
    int animationFrames;

    private int touchRectWidth;
    private int touchRectHeight;
    private PositionIndicator positionIndicator;
    GeoProjection projection;
    private Context context;
    private Map.InfoBubbleAdapter infoBubbleAdapter;

    /**
     * Keyed by the MapObjectAdapter hashCode. Only objects taking addObject's last branch are
     * stored here, and redrawObjects re-adds them to the engine.
     */
    private SparseArray<MapObject> objectsById;
    private CameraState camera = new CameraState(this);
    private CopyOnWriteArrayList<Map.OnTransformListener> transformListeners = new CopyOnWriteArrayList<Map.OnTransformListener>();

    //Top level class to drive scheme repaint
    private SchemeNotifier schemeNotifier;
    //Helper for other utils to invoke public methods inside map
    private MapHelper helper;

    // returns a copy for read-only access
    public CameraState getCamera() {
        // copy() builds a new CameraState with the same field values, so changes made through the
        // returned object leave this controller's camera as it was.
        return camera.copy();
    }

    public void setBounds(GeoBoundingBox bounds) {
        // Only records pending bounds; getBounds derives its result from the projection and the
        // view size, not from this value.
        camera.setPendingBounds(bounds);
    }

    public GeoBoundingBox getBounds() {
        return camera.getBounds();
    }

    MapViewAccessor mapEngine;
    private boolean interacting;
    private PointF transformCenter;
    private GeoCoordinate targetCenter;
    private double targetZoom;


    public int getScale() {
        // The result is 2^zoom * zoomBase clamped to ZoomScale's limits. Example: zoom 10 and
        // zoomBase 256 give 262144 before clamping. With zoomBase 0 the raw scale is 0, and only
        // the clamp decides the result.
        return camera.getClampedScale();
    }

    @Override
    public void panByPixels(int px, int py, Map.Animation animation) {
        GeoCoordinate coord = getCenter();
        // A pixel offset divided by the scale gives world units. Example: px 100 at scale 262144
        // adds about 0.00038 to world X. The current zoom is kept.
        animateTo(GeoUtils.toWorldX(coord) + (px / (float) (getScale())),
                GeoUtils.toWorldY(coord) + (py / (float) (getScale())),
                getZoom(),
                animation,
                false
        );
    }

    public double getPendingCenterX() {
        return pendingCenterX;
    }

    public void setPendingCenterX(double pendingCenterX) {
        this.pendingCenterX = pendingCenterX;
    }

    public double getPendingCenterY() {
        return pendingCenterY;
    }

    public void setPendingCenterY(double pendingCenterY) {
        this.pendingCenterY = pendingCenterY;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * Returns the touch rectangle centered on the given pixel.
     */
    public ViewRect getTouchRect(PointF point) {
        int x = (int) point.x;
        int y = (int) point.y;
        // Centers the rectangle on the point. With width 51, (51-1)>>1 is 25, so point (100, 200)
        // gives left 75 and top 175, covering x 75 to 125.
        return new ViewRect(x - ((touchRectWidth - 1) >> 1), y - ((touchRectHeight - 1) >> 1), touchRectWidth, touchRectHeight);
    }

    public MapDisplayController() {
        infoBubbleAdapter = null;
        viewBounds = null;
        handler = new Handler();
        schemeListeners = new CopyOnWriteArrayList<Map.OnSchemeChangedListener>();
        touchRectWidth = 51;
        touchRectHeight = 51;
        defaultZoom = 1000;
        helper = new MapHelper();
        // Reposts itself every 10 ms while stepAnimation returns true. An exception is logged and
        // stops the chain because no repost follows. The lock is on the Runnable, not on the
        // controller.
        animationStep = new Runnable() {
            public void run() {
                synchronized (this) {
                    try {
                        if (stepAnimation()) {
                            handler.postDelayed(this, 10);
                        }
                    } catch (Exception e) {
                        Log.e("MapDisplay", "Animation Interrupted: " + e.getMessage() + ": animation count: " + animationFrames);
                    }
                }
            }
        };
        schemeNotifier = RenderScheduler.getSchemeNotifier();
        objectsById = new SparseArray<MapObject>();
        context = LocationHelper.getAppContext();
        // The projection gets this controller; CameraState.getBounds later reads it through the
        // package-visible field.
        this.projection = new GeoProjection(this);
    }

    public void setMapEngine(MapViewAccessor mapEngine) {
        this.mapEngine = mapEngine;
    }

    /**
     * Needs mapEngine to be set. The zoom base feeds getScale, so pixel conversions only give
     * meaningful results after this call.
     */
    public void restoreView() {
        //this value always grabbed from the map engine
        camera.setZoomBase(mapEngine.getZoomBase());
        redrawObjects();
    }

    private void redrawObjects() {
        // Containers and routes are not in objectsById, so they are not re-added here; only their
        // tracked plain children are.
        for(int i=0;i<objectsById.size();i++){
            mapEngine.addMapObject(objectsById.valueAt(i));
        }
    }

    MapHelper getHelper() {
        return helper;
    }
    
    public void setViewBounds(RectF bounds) {
        viewBounds = bounds;
    }

    public RectF getViewBounds() {
        return viewBounds;
    }

    protected Context getContext(){
        return context;
    }

    public float getViewWidth() {
        // Returns 0 while bounds are unknown, which makes setCenterAnimated store a pending center
        // instead of animating.
        return viewBounds == null ? 0.0F : viewBounds.width();
    }

    public float getViewHeight() {
        return viewBounds == null ? 0.0F : viewBounds.height();
    }

    public void setCenter(final GeoCoordinate geoCoordinate) {
        camera.setCenter(geoCoordinate);
    }

    public void setCenterAnimated(final GeoCoordinate geoCoordinate, final Map.Animation animation, double zoom) {
        // -1 means keep the current zoom. Any other value outside [MIN_ZOOM, MAX_ZOOM] throws, and
        // nothing changes.
        if (zoom != -1 && (zoom > getMaxZoom() || zoom < getMinZoom())) {
            throw new IllegalArgumentException("New zoom level value is out of range.");
        }

        // A null coordinate is silently ignored.
        if (geoCoordinate != null) {
            setBounds(null);
            if (zoom == -1) {
                zoom = camera.getZoomLevel();
            }

            // Without animation the camera is written directly and redrawn; this skips
            // clampToBounds and the projection update done by applyView.
            if (animation == Map.Animation.NONE) {
                mapEngine.beginUpdate();
                camera.setZoomLevel(zoom);
                camera.setCenter(geoCoordinate);
                mapEngine.redraw();
            } else {
                // Animating needs a ready projection and a non-empty view. Otherwise only the
                // world center is stored as pending, and the requested zoom is dropped.
                if (projection.isReady() && getViewHeight() > 0 && getViewWidth() > 0) {
                    animateTo(GeoUtils.toWorldX(geoCoordinate), GeoUtils.toWorldY(geoCoordinate), zoom, animation, false);
                } else {
                    setPendingCenterX(GeoUtils.toWorldX(geoCoordinate));
                    setPendingCenterY(GeoUtils.toWorldY(geoCoordinate));
                }
            }
        }
    }

    public void setCenterWithAnimation(final GeoCoordinate geoCoordinate, final Map.Animation animation) {
        // Passes the current zoom, so only the center changes.
        setCenterAnimated(geoCoordinate, animation, getZoom());
    }

    public void setCenterAtPixelAnimated(PointF pointF, Map.Animation animation, double zoom) {
        setCenterAnimated(pixelToGeo(pointF), animation, zoom);
    }

    public void setCenterAtPixel(PointF pointF) {
        projection.setCenterPixel(pointF);
    }

    public PointF getCenterPixel() {
        return projection.getCenterPixel();
    }

    public void zoomToBoundsAnimated(GeoBoundingBox geoBoundingBox, Map.Animation animation) {
        // Uses the view bounds' size as the window, so setViewBounds must have run first.
        zoomToBounds(geoBoundingBox, (int) getViewBounds().width(), (int) getViewBounds().height(), animation);
    }

    public void zoomToBounds(GeoBoundingBox gb, int winWidth, int winHeight, Map.Animation animation) {

        double centerX = GeoUtils.toWorldX(gb.getCenter()),
                centerY = GeoUtils.toWorldY(gb.getCenter());
        RectF boundBox = GeoUtils.toWorldRect(gb);
        double fitScale = 0;

        // A point box gets the maximum scale; a zero-height or zero-width box fits the other axis
        // only; otherwise the tighter axis wins. Example: window 1000x500 and box 0.01x0.002 world
        // units give min(250000, 100000) = 100000.
        if (boundBox.height() == 0 && boundBox.width() == 0) {
            fitScale = ZoomScale.getMaxScale(getZoomBase());
        } else if (boundBox.height() == 0) {
            fitScale = winWidth / boundBox.width();
        } else if (boundBox.width() == 0) {
            fitScale = winHeight / boundBox.height();
        } else {
            fitScale = Math.min(winHeight / boundBox.height(), winWidth / boundBox.width());
        }
        final double log2 = Math.log(2);

        // Inverts getScale: zoom = log2(fitScale / zoomBase). Example: 100000 / 256 ≈ 390.6, so
        // zoom ≈ 8.61.
        double zoom = (Math.log(fitScale / getZoomBase()) / log2);
        double paddingWeight = 0.02;

        // Shrinks the zoom a little for margin, more at low zoom. Example: (18 - 8.61) / 16 * 0.02
        // ≈ 0.0117, and (0.99 - 0.0117) * 8.61 ≈ 8.42.
        double extraZoom = (getMaxZoom() - zoom) / (getMaxZoom() - getMinZoom()) * paddingWeight;
        double finalZoom = (0.99 - extraZoom) * zoom;
        animateTo(centerX, centerY, finalZoom, animation, false);

        // Extra redraw after the immediate applyView path.
        if (animation == Map.Animation.NONE) {
            mapEngine.redraw();
        }
    }

    public void setCenterAtPixelPan(PointF previous, PointF current) {
        // Previous minus current: a finger moving right gives a negative px, which moves the
        // center left so the map follows the finger.
        panByPixels((int) (previous.x - current.x), (int) (previous.y - current.y), Map.Animation.NONE);
    }

    public double getMaxZoom() {
        return MAX_ZOOM;
    }

    public double getMinZoom() {
        return MIN_ZOOM;
    }

    public void setZoom(final double zoom) {
        camera.setZoomLevel(zoom);
    }

    public void setZoomAnimated(final double zoom, final Map.Animation animation) {
        // Uses the same range rule as setCenterAnimated, but an out-of-range zoom is ignored here
        // instead of throwing.
        if (zoom == -1 || (!(zoom > getMaxZoom()) && !(zoom < getMinZoom()))) {
            setCenterAnimated(camera.getCenter(), animation, zoom);
        }
    }

    public void zoomAroundPixel(double level, PointF pt, Map.Animation animation) {
        // First centers on pt without animation and sets the new zoom. It then reflects pt through
        // the center pixel, so the coordinate just moved to the center lands back under pt at the
        // new zoom. setZoom ignores out-of-range levels.
        setCenterWithAnimation(pixelToGeo(pt), Map.Animation.NONE);
        setZoom(level);
        PointF centerPixel = getCenterPixel();
        float x_offset = centerPixel.x - pt.x;
        float y_offset = centerPixel.y - pt.y;

        PointF zoomCentroid = new PointF();
        zoomCentroid.x = centerPixel.x + x_offset;
        zoomCentroid.y = centerPixel.y + y_offset;

        setCenterWithAnimation(pixelToGeo(zoomCentroid), animation);
    }

    public double getZoom() {
        return camera.getZoomLevel();
    }


    public double toZoom(double zoom) {
        return 0.0;
    }

    public List<String> getSchemes() {
        List<String> schemes = new ArrayList<String>();
        schemes.add("normal.day");
        schemes.add("satellite.day");
        schemes.add("terrain.day");
        schemes.add("hybrid.day");
        schemes.add("normal.day.grey");

        return schemes;
    }

    public String getScheme() {
        return ResourceLoader.getInstance().getValue("MAP-SCHEME");
    }

    public void setScheme(String scheme) {
        final ResourceLoader rl = ResourceLoader.getInstance();
        final String current = rl.getValue("MAP-SCHEME");
        // Setting the current scheme again does nothing. Otherwise the stored value, the notifier,
        // the engine and then the listeners are updated, in that order.
        if (scheme.contentEquals(current))
            return;

        rl.setValue("MAP-SCHEME", scheme);
        schemeNotifier.switchScheme(current, scheme);
        mapEngine.applyScheme();
        notifySchemeChanged(scheme);
    }

    public GeoCoordinate getCenter() {
        return camera.getCenter();
    }

    public GeoCoordinate pixelToGeo(PointF pixelLocation) {
        if (pixelLocation == null)
            throw new NullPointerException("PointF is out of range.");

        GeoCoordinate geo = null;
        // Returns null until both a center and view bounds exist.
        if (getCenter() != null && getViewBounds() != null) {
            final float[] rawInputBuf = new float[2];
            rawInputBuf[0] = pixelLocation.x;
            rawInputBuf[1] = pixelLocation.y;
            PointF pixelCoord = new PointF(rawInputBuf[0], rawInputBuf[1]);
            // The inverse of geoToPixel: the pixel's offset from the view middle divided by the
            // scale. Example: width 800, x 500 and scale 262144 add 100/262144 to the center's
            // world X.
            double x = GeoUtils.toWorldX(getCenter()) + ((pixelCoord.x - getViewBounds().width() / 2.0) / getScale());
            double y = GeoUtils.toWorldY(getCenter()) + ((pixelCoord.y - getViewBounds().height() / 2.0) / getScale());

            geo = new GeoCoordinate(GeoUtils.toLatitude(y), GeoUtils.toLongitude(x));
        }
        return geo;
    }

    public List<GeoCoordinate> pixelsToGeo(List<PointF> pixels) {
        List<GeoCoordinate> geos = new ArrayList<GeoCoordinate>();
        for (int i = 0; i < pixels.size(); i++) {
            geos.add(pixelToGeo(pixels.get(i)));
        }
        return geos;
    }

    public PointF geoToPixel(GeoCoordinate location) {
        // Unlike pixelToGeo, this has no null check on the view bounds, so they must be set.
        float x = (float) ((GeoUtils.toWorldX(location) - GeoUtils.toWorldX(getCenter())) * getScale() + getViewBounds().width() / 2.0);
        float y = (float) ((GeoUtils.toWorldY(location) - GeoUtils.toWorldY(getCenter())) * getScale() + getViewBounds().height() / 2.0);
        return new PointF(x, y);
    }

    public List<PointF> geosToPixels(List<GeoCoordinate> geos) {
        List<PointF> pixels = new ArrayList<PointF>();
        for (int i = 0; i < geos.size(); i++) {
            pixels.add(geoToPixel(geos.get(i)));
        }
        return pixels;
    }


    public GeoBoundingBox getVisibleBounds() {
        return camera.getBounds();
    }


    public void addOnSchemeChangedListener(Map.OnSchemeChangedListener listener) {
        // addIfAbsent keeps a listener from being registered twice; null is ignored.
        if (listener != null)
            schemeListeners.addIfAbsent(listener);
    }

    /**
     * Removes a scheme changed listener from the current map
     * If you add a scheme changed listener to a map, you should
     * remove it again when you no longer need it to ensure it can be Garbage Collected
     * This method removes a scheme changed listener from further notification.
     *
     * @param listener the scheme changed listener to remove
     */
    public void removeOnSchemeChangedListener(Map.OnSchemeChangedListener listener) {
        if (listener != null)
            schemeListeners.remove(listener);
    }


    public void notifySchemeChanged(String schemeName) {
        if (schemeListeners != null) {
            // Iteration works on a snapshot of the copy-on-write list, and listeners run on the
            // caller's thread while the list's lock is held.
            synchronized (schemeListeners) {
                for (Map.OnSchemeChangedListener listener : schemeListeners) {
                    listener.onMapSchemeChanged(schemeName);
                }
            }
        }
    }

    public boolean setDefaultLanguage() {
        return setPrimaryLanguage(Locale.getDefault());
    }

    public boolean setPrimaryLanguage(Locale locale) {
        String country = locale.getCountry();
        String languagecode = "";
        // Builds "language-COUNTRY", for example "en-US", or just "en" when the locale has no
        // country.
        if (country.isEmpty()) {
            languagecode = locale.getLanguage();
        } else {
            languagecode = locale.getLanguage() + "-" + country;
        }
        ResourceLoader.getInstance().setValue("PRIMARY-LANGUAGE", languagecode);
        return true;
    }

    public boolean setSecondaryLanguage(Locale locale) {
        String country = locale.getCountry();
        String languagecode = "";
        if (country.isEmpty()) {
            languagecode = locale.getLanguage();
        } else {
            languagecode = locale.getLanguage() + "-" + country;
        }
        ResourceLoader.getInstance().setValue("SECONDARY-LANGUAGE", languagecode);
        return true;
    }

    public String getPrimaryLanguage() {
        return ResourceLoader.getInstance().getValue("PRIMARY-LANGUAGE");
    }

    public String getSecondaryLanguage() {
        return ResourceLoader.getInstance().getValue("SECONDARY-LANGUAGE");
    }


    /**
     * Adds a transform listener to the current map
     * If you add a transform listener to a map, you should
     * remove it again when you no longer need it to
     * ensure it can be Garbage Collected.
     *
     * @param listener The transform listener to add to the listener list.
     */
    public void addOnTransformListener(Map.OnTransformListener listener) {
        if (listener != null)
            transformListeners.addIfAbsent(listener);
    }

    /**
     * Removes a transform listener from the current map
     * If you add a transform listener to a map, you should
     * remove it again when you no longer need it to
     * ensure it can be Garbage Collected.
     *
     * @param listener The transform listener to remove from the listener list.
     */
    public void removeOnTransformListener(Map.OnTransformListener listener) {
        if (listener != null)
            transformListeners.remove(listener);
    }

    public CopyOnWriteArrayList<Map.OnTransformListener> getTransformListeners() {
        return transformListeners;
    }

    /**
     * Keeps a world coordinate at least half a view away from the edges 0 and 1, with the half
     * view taken as the visible bounds' center minus their top-left. Example: a half width of 0.1
     * limits x to [0.1, 0.9], so 0.05 becomes 0.1. When the half view exceeds 0.5, the upper check
     * runs last and the result is 1 - half. Dimension 0 is x, 1 is y, and any other value is
     * returned unchanged.
     */
    private double clampToBounds(Double coordinate, int dimension) {
        GeoCoordinate centerGeo = getBounds().getCenter();
        GeoCoordinate topLeftGeo = getBounds().getTopLeft();

        double halfViewWidth = GeoUtils.toWorldX(centerGeo) - GeoUtils.toWorldX(topLeftGeo);
        double halfViewHeight = GeoUtils.toWorldY(centerGeo) - GeoUtils.toWorldY(topLeftGeo);

        switch (dimension) {
            case 0:
                if (coordinate < (0 + halfViewWidth))
                    coordinate = (0 + halfViewWidth);
                if (coordinate > (1 - halfViewWidth))
                    coordinate = (1 - halfViewWidth);
                break;

            case 1:
                if (coordinate < (0 + halfViewHeight))
                    coordinate = (0 + halfViewHeight);
                if (coordinate > (1 - halfViewHeight))
                    coordinate = (1 - halfViewHeight);
                break;

        }

        return coordinate;
    }

    protected void applyView(double ptX, double ptY, double zoom, boolean background) {
        // The refresh is only queued for the main thread, so it runs after the state changes
        // below.
        MainThreadRunner.post(new Runnable() {
            public void run() {
                mapEngine.refreshView();
            }
        });
        // Clamping first means setZoom's range check never drops the value.
        zoom = GeoUtils.clamp(zoom, MIN_ZOOM, MAX_ZOOM);
        setZoom(zoom);
        if (getViewBounds() == null) {
            //View bounds are not known yet: use the display size scaled up so the
            //bounds and the corresponding geocoordinates can still be calculated
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Falls back to the display size scaled by 1.6 so the projection and bounds can still
            // be computed.
            setViewBounds(new RectF(0, 0, display.getWidth() * 1.6F, display.getHeight() * 1.6F));
        }
        // The projection gets the new zoom and size before the center is written.
        projection.update((float) (getZoom()), getViewBounds().height(), getViewBounds().width());
        setPendingCenterX(ptX);
        setPendingCenterY(ptY);

        setCenter(new GeoCoordinate(GeoUtils.toLatitude(ptY), GeoUtils.toLongitude(ptX)));
        mapEngine.render(Map.Animation.NONE, background);
    }


    public void animateTo(double ptX, double ptY, double zoom, Map.Animation animation, boolean background) {
        // Clamping uses the current visible bounds, so the target cannot bring a world edge inside
        // the view.
        ptX = clampToBounds(ptX, 0);
        ptY = clampToBounds(ptY, 1);
        setBounds(null);

        // A linear animation runs 20 frames, starting with a frame posted immediately. Any other
        // animation value applies the target in one step.
        if (animation.equals(Map.Animation.LINEAR)) {
            final double ZOOM_STEP_COUNT = 20;
            zoomStep = (zoom - getZoom()) / ZOOM_STEP_COUNT;
            double currCenterX = GeoUtils.toWorldX(getCenter());
            double currCenterY = GeoUtils.toWorldY(getCenter());

            final double STEP_COUNT = 20;
            // The step is (current - target) / 20 and stepAnimation subtracts it. Example: current
            // x 0.5 and target 0.6 give -0.005, so each frame adds 0.005.
            animStepX = (currCenterX - ptX) / STEP_COUNT;
            animStepY = (currCenterY - ptY) / STEP_COUNT;
            animZoom = getZoom();
            animCenterX = currCenterX;
            animCenterY = currCenterY;
            animationFrames = (int) STEP_COUNT;
            mapEngine.startAnimation(background);
            handler.postDelayed(animationStep, 0);
        } else {
            applyView(ptX, ptY, zoom, background);
            // beginUpdate is called after applyView has queued its refresh and rendered.
            mapEngine.beginUpdate();
        }
    }


    /*
     * Advances the linear animation by one frame; returns whether more frames follow.
     */
    final boolean stepAnimation() {
        // Each of the 20 frames re-enters animateTo with no animation, which goes through
        // applyView and clampToBounds in the background. A 21st call applies the final position
        // again and stops.
        if (this.animationFrames > 0) {
            animCenterX -= animStepX;
            animCenterY -= animStepY;
            animZoom += zoomStep;

            this.animationFrames--;
            animateTo(animCenterX, animCenterY, animZoom, Map.Animation.NONE, true);
            return true;
        } else {
            animateTo(animCenterX, animCenterY, animZoom, Map.Animation.NONE, true);
            stopAnimation();
            return false;
        }
    }

    private void stopAnimation() {
        // Drops any queued frame; the runnable does not repost because stepAnimation returned
        // false.
        handler.removeCallbacks(animationStep);
        mapEngine.redraw();
    }

    /**
     * Shortcut for a full, background redraw
     */
    public void redraw() {
        mapEngine.redraw();
    }


    public void renderWithAnimation(Map.Animation animation, boolean background) {
        mapEngine.render(animation, background);
    }

    public void renderFrame() {
        mapEngine.renderFrame();
    }


    public boolean onTouchEvent(MotionEvent motionEvent) {
        return mapEngine.onTouchEvent(motionEvent);
    }

    /**
     * Adds a map object to the current map
     *
     * @param mapObject the object to add to the map.
     * @return true on success
     */
    public boolean addObject(MapObject mapObject) {
        // Containers are flattened into their children and always report true. Routes add their
        // parts first and then add only the root route, and only if the parts were added. Plain
        // objects go to the engine and are tracked by adapter hash.
        boolean isOK = false;
        if (mapObject instanceof MapContainer) {
            addObjects(((MapContainer) mapObject).getAllMapObjects());
            MapObjectAdapter.get(mapObject).setMapDisplay(this);
            isOK = true;
        } else if (mapObject instanceof MapRoute) {
            MapRoute mapRoute = (MapRoute) mapObject;
            isOK = addObjects(RouteImpl.get(mapRoute).getMapObjects());
            if (isOK) {
                // only add the root route object
                mapEngine.addMapObject(mapRoute);
                MapObjectAdapter.get(mapObject).setMapDisplay(this);
            }
        } else {
            isOK = mapEngine.addMapObject(mapObject);
            MapObjectAdapter obj = MapObjectAdapter.get(mapObject);
            objectsById.put(obj.hashCode(), mapObject);
            MapObjectAdapter.get(mapObject).setMapDisplay(this);
        }
        return isOK;
    }

    /**
     * Adds each of the map objects in the map container to the current map
     *
     * @param mapObjects the map objects to add to the map.
     * @return true on success or false on failure
     */
    public boolean addObjects(List<MapObject> mapObjects) {
        // Null or empty input returns false. Otherwise the result is true whatever the individual
        // adds return.
        boolean isOK = false;
        if (mapObjects != null && !mapObjects.isEmpty()) {
            isOK = true;
            for (MapObject mo : mapObjects) {
                addObject(mo);
            }
        }
        return isOK;
    }

    /**
     * Removes a map object from the current map
     *
     * @param mapObject The map object to be removed
     * @return true on success, false on failure
     */
    public boolean removeObject(MapObject mapObject) {
        // Mirrors addObject's three branches. It always returns true and clears the adapter's map
        // display.
        if (mapObject instanceof MapContainer) {
            removeObjects(((MapContainer) mapObject).getAllMapObjects());
        } else if (mapObject instanceof MapRoute) {
            MapRoute mapRoute = (MapRoute) mapObject;
            removeObjects(RouteImpl.get(mapRoute).getMapObjects());
            // only remove the root route object
            mapEngine.removeMapObject(mapRoute);
        } else {
            //special case to hide the info bubble
            if (mapObject instanceof MapMarker) {
                // The marker's info bubble is hidden before the marker leaves the engine.
                final MapMarker mapMarker = (MapMarker) mapObject;
                if (mapMarker.isInfoBubbleVisible()) {
                    mapMarker.hideInfoBubble();
                }
            }
            MapObjectAdapter obj = MapObjectAdapter.get(mapObject);
            mapEngine.removeMapObject(mapObject);
            objectsById.remove(obj.hashCode());
        }
        MapObjectAdapter.get(mapObject).setMapDisplay(null);
        return true;
    }

    /**
     * Removes the list of map objects from the current map
     *
     * @param mapObjects the list of map objects to remove from the map
     * @return true on success, false on failure
     */
    public boolean removeObjects(List<MapObject> mapObjects) {
        boolean isOK = false;
        if (mapObjects != null && !mapObjects.isEmpty()) {
            isOK = true;
            for (MapObject mo : mapObjects) {
                removeObject(mo);
            }
        }
        return isOK;
    }

    public List<ViewObject> getObjectsAt(PointF pointF) {
        return mapEngine.getObjectsAt(pointF);
    }


    public List<ViewObject> getObjectsIn(ViewRect rect) {
        // Converts x, y, width and height to left, top, right, bottom. Example: (10, 20, 51, 51)
        // becomes (10, 20, 61, 71).
        return mapEngine.getObjectsIn(new RectF(
                rect.getX(),
                rect.getY(),
                (rect.getX() + rect.getWidth()),
                (rect.getY() + rect.getHeight())));
    }

    public GeoProjection getProjection() {
        return projection;
    }

    public int getZoomBase() {
        return camera.getZoomBase();
    }

    public void setInfoBubbleAdapter(Map.InfoBubbleAdapter adapter) {
        infoBubbleAdapter = adapter;
    }

    public Map.InfoBubbleAdapter getInfoBubbleAdapter() {
        return infoBubbleAdapter;
    }

    public boolean addLayer(LayerConfig layerConfig) {
        boolean success = mapEngine.addLayer(layerConfig);
        if (success) {
            // Reads the tile URL for x 0, y 0, zoom 1. The scheme is refreshed only when that URL
            // text lacks the "here.com" substring.
            String href = layerConfig.getUrl(0, 0, 1);

            if (!TextUtils.isEmpty(href)) {
                if (!href.contains("here.com")) {
                    // Notify listeners that the scheme has changed.
                    schemeNotifier.refreshScheme(getScheme());
                }
            }
        }
        return success;
    }

    public boolean removeLayer(LayerConfig layerConfig) {
        return mapEngine.removeLayer(layerConfig);
    }

    public void transformPoint(PointF point) {
        // No rotation or tilt: only the view frame's offset is taken out.
        if (viewBounds != null) {
            // Turns screen coordinates into view-local ones by removing the view's top-left
            // offset.
            point.offset(-viewBounds.left, -viewBounds.top);
        }
    }

    public void setInteracting(boolean interacting) {
        this.interacting = interacting;
    }

    public void onPointerUp() {
        transformCenter = null;
    }

    public void onGestureEnd() {
        // Clears the interaction flag and then redraws.
        interacting = false;
        mapEngine.redraw();
    }

    public double getCenterX() {
        return GeoUtils.toWorldX(getCenter());
    }

    public double getCenterY() {
        return GeoUtils.toWorldY(getCenter());
    }

    public PointF getTransformCenter() {
        return transformCenter;
    }

    public void setTransformCenter(PointF transformCenter) {
        this.transformCenter = transformCenter;
    }

    public void setTargetCenter(GeoCoordinate targetCenter) {
        this.targetCenter = targetCenter;
    }

    public void setTargetZoomLevel(double targetZoom) {
        this.targetZoom = targetZoom;
    }

    public void applyTarget(Map.Animation animation, boolean background) {
        // Uses the values stored by setTargetCenter and setTargetZoomLevel, so those must run
        // first.
        animateTo(GeoUtils.toWorldX(targetCenter), GeoUtils.toWorldY(targetCenter), targetZoom, animation, background);
    }

    public PositionIndicator getPositionIndicator() {
        // Created on first request and cached for later calls.
        if (positionIndicator == null) {
            positionIndicator = PositionIndicatorImpl.wrap(new PositionIndicatorImpl(context, this));
        }

        return positionIndicator;
    }
}
