package com.here.android.mpa.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapGesture;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.mapping.MapState;
import com.here.android.mpa.mapping.OnMapRenderListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView2 extends MapViewBase implements MapViewContract {
	private PositioningManager positioningManager;
	/**
	 * Null until setMapImpl. onDraw and resumeRendering check for null, but most other methods use
	 * it without a check.
	 */
	MapDisplayController mapImpl;
    private MapGestureHandler mapGestureHandler;

	/**
	 * Current base-map scheme. setMapProvider replaces it only with an entry from
	 * getAvailableBaseMaps, falling back to this same name otherwise.
	 */
	private MapProvider mapProvider = new MapProvider("normal.day.grey");

	private MapObjectStore mapObjectStore;
	private int enabledOptionalMapLayers;
	private MapProvider baseMap;
	private ArrayList<MapProvider> mapOverlays;
	private CopyrightView copyright;
	private ImageView copyrightImage;
	private Rect copyrightBounds;
	MapViewImpl mapEngine;
	private ArrayList<MapProvider> availableBaseMaps;
	/**
	 * Read by FollowPositionListener on every position update; the constructor sets it to NONE.
	 */
	FollowMode followMode;
	/**
	 * Created by initView. addMapOverlay, setFrame, addMapObject and removeMapObject iterate it
	 * without a null check, so initView must run before them.
	 */
	ArrayList<MapEvents> viewListeners;
	private int bubbleContentPadding;
	private int bubbleFillColor;
	private int bubbleStrokeColor;
	private int bubbleStrokeWidth;
	private Rect bubbleBoundsPrimary;
	private Rect bubbleBoundsSecondary;
	BubbleView currentBubbleView;
	private boolean suspended;
	public boolean transformEnabled = false;
	/**
	 * Passed to the new MapViewImpl in initOverlays and reported back by
	 * ViewAccessorImpl.getSurfaceId.
	 */
	int displayMode;
	TouchHandler touchHandler;
    /**
     * Set from the TouchHandler's long-press result and cleared by
     * MarkerTouchListener.onMarkerRelease. While true, onTouchEvent hands every event to
     * touchHandler alone.
     */
    boolean longPressActive = false;

    private GestureDetector gestureDetector;

	/**
	 * Makes notifyTransformStart fire only once until notifyTransformEnd resets it.
	 */
	private Boolean transformStarted = false;

	/**
	 * Only sets the follow mode and touch handler. The view is not usable until setDisplayMode and
	 * then setMapImpl have run.
	 */
	protected MapView2(Context context) {
		super(context);
		followMode = FollowMode.NONE;
		touchHandler = new TouchHandler();
	}

	public MapDisplayController getMapImpl() {
		return mapImpl;
	}

	/**
	 * displayMode must be stored before initView, because initOverlays passes it to the new
	 * MapViewImpl. initView then replaces this loader with one taken from the application context.
	 */
	public void setDisplayMode(int displayMode) {
		this.resourceLoader = ResourceLoader
				.getInstance(this.context);
		this.displayMode = displayMode;
		this.initView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero-sized passes are skipped. A real size updates the view bounds and the projection,
		// then sends a transform end through the accessor so that both kinds of listener see the
		// new state.
		if (w != 0 && h != 0) {
			if (this.mapImpl != null) {
				this.mapImpl.setViewBounds(new RectF(0f, 0f, w, h));
				final GeoProjection projection = this.mapImpl.getProjection();
				projection.update((int) this.mapImpl.getZoom(),
						this.mapImpl.getViewBounds().height(),
						this.mapImpl.getViewBounds().width());
                mapViewAccessor.notifyTransformEnd();

            }
		}
	}

	public void initView() {

		this.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.viewListeners = new ArrayList<MapEvents>();
		this.applicationContext = AppContext.getInstance();
		this.resourceLoader = ResourceLoader
				.getInstance(this.context.getApplicationContext());
		this.resourceLoader.register(this);
		
		// ARGB value; alpha 0x88 makes the dark grey bubble fill partly transparent.
		this.bubbleFillColor = 0x88222222;
		this.bubbleStrokeColor = Color.BLACK;
		this.bubbleStrokeWidth = 2;
		this.bubbleContentPadding = 10;
		this.bubbleBoundsPrimary = new Rect();
		this.bubbleBoundsSecondary = new Rect();
		this.suspended = false;

		this.setBackgroundColor(Color.WHITE);
		this.initCopyright();
		this.initOverlays();
	}

	/**
	 * Order of steps: the accessor is handed over first so the controller can call back into the
	 * view. The pending center is taken from the controller's current center before
	 * centerOnLastKnownPosition moves it. archiveViewState(false) then overrides center and zoom
	 * with any saved state. updateViewport sizes the projection, and rendering resumes last.
	 */
	public void setMapImpl(MapDisplayController mapImpl) {
		this.mapImpl = mapImpl;
		this.mapImpl.setMapEngine(this.mapViewAccessor);
		this.mapImpl.restoreView();
		this.mapImpl.setZoom(12);
		this.mapImpl.setPendingCenterX(GeoUtils.toWorldX(this.mapImpl
				.getCenter()));
		this.mapImpl.setPendingCenterY(GeoUtils.toWorldY(this.mapImpl
				.getCenter()));
		this.centerOnLastKnownPosition();
		this.initMapControllers();
		if (this.mapEngine != null) {
			this.mapEngine.setMapView(this);
		}
		this.archiveViewState(false);
		this.updateViewport();
		this.resumeRendering();
	}

	/**
	 * Needs mapImpl to be set. Registering markerTouchListener is what later clears
	 * longPressActive on a marker release. The GestureDetector here only reports long presses
	 * through LongPressListener.
	 */
	private void initMapControllers() {
		mapGestureHandler = new MapGestureHandler(mapImpl);
        touchHandler.setMapImpl(mapImpl);
        touchHandler.addListener(this.markerTouchListener);

        this.gestureDetector = new GestureDetector(context, new LongPressListener(this));


	}

	/**
	 * LocationHelper.init runs before PositioningManager is fetched. With no last known position,
	 * the map centers on a fixed fallback coordinate, the same one archiveViewState uses.
	 */
	private void centerOnLastKnownPosition() {
		LocationHelper.init(this.context);
		positioningManager = PositioningManager
				.getInstance();
		final GeoPosition lastGeoPos = positioningManager
				.getLastKnownPosition();
		if (lastGeoPos != null) {
			// Use last known position
			this.mapImpl.setCenterWithAnimation(new GeoCoordinate(lastGeoPos
					.getCoordinate().getLatitude(), lastGeoPos.getCoordinate()
					.getLongitude()), Map.Animation.NONE);
		} else {
			// Fall back to the default position
			this.mapImpl.setCenterWithAnimation(new GeoCoordinate(49.25914,
					-123.00777), Map.Animation.NONE);
		}
	}

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Normal mode: the gesture handler decides the return value, and the detector only sees
     * single-pointer events so pinches cannot start a long press. After a long press, the
     * TouchHandler owns all events until a marker release clears longPressActive.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled = false;

        if (!longPressActive)
        {
            if (mapGestureHandler != null) {
                handled = mapGestureHandler.onTouch(this, motionEvent);
            }
            if (motionEvent.getPointerCount() == 1) {
                this.gestureDetector.onTouchEvent(motionEvent);
            }
        }
        else
        {
            if (touchHandler != null) {
                handled = touchHandler.onTouchEvent(motionEvent);
            }
        }

        return handled;
    }

	public MapGesture getMapGesture() {
		return mapGestureHandler;
	}

	/**
	 * Null before initOverlays creates the store.
	 */
	public List<MapObject> getAllMapObjects() {
		return (this.mapObjectStore != null) ? this.mapObjectStore.getMapObjects()
				: null;
	}

	/**
	 * Built lazily once and then reused. setMapProvider checks membership against this five-entry
	 * list.
	 */
	public ArrayList<MapProvider> getAvailableBaseMaps() {
		if (this.availableBaseMaps == null) {
			this.availableBaseMaps = new ArrayList<MapProvider>();
			this.availableBaseMaps.add(new MapProvider("normal.day"));
			this.availableBaseMaps.add(new MapProvider("terrain.day"));
			this.availableBaseMaps.add(new MapProvider("satellite.day"));
			this.availableBaseMaps.add(new MapProvider("hybrid.day"));
			this.availableBaseMaps.add(new MapProvider("normal.day.grey"));
		}
		return this.availableBaseMaps;
	}

	/**
	 * Builds a new list on every call; it is not the list of overlays actually added.
	 */
	public ArrayList<MapProvider> getAvailableMapOverlays() {
		ArrayList<MapProvider> overlays = new ArrayList<MapProvider>();
		overlays.add(new MapProvider("bitmap"));
		overlays.add(new MapProvider("overlay"));
		overlays.add(new MapProvider("traffic"));
		return overlays;
	}

	public MapProvider getBaseMap() {
		return this.baseMap;
	}

	public void setBaseMap(MapProvider baseMap) {
		this.baseMap = baseMap;
	}

	/**
	 * Duplicates are ignored. Listeners are told only about an overlay that is really new, using
	 * the list size read before the loop.
	 */
	public void addMapOverlay(MapProvider overlay) {
		if (this.mapOverlays == null) {
			this.mapOverlays = new ArrayList<MapProvider>();
		}
		if (!this.mapOverlays.contains(overlay)) {
			this.mapOverlays.add(overlay);
			final int size = this.viewListeners.size();
			for (int i = 0; i < size; ++i) {
				viewListeners.get(i).onMapOverlayAdded(this, overlay);
			}
		}
	}

	/**
	 * Null until the first overlay is added.
	 */
	public ArrayList<MapProvider> getAllMapOverlays() {
		return (this.mapOverlays != null) ? this.mapOverlays : null;
	}

	/**
	 * Only a RouteObjectWrapper that holds a route gives a MapRoute. Any other adapter gives null,
	 * and the caller then reports the plain object.
	 */
	private MapRoute toMapRoute(MapObjectAdapter object) {
		MapRoute route = null;
		if (object instanceof RouteObjectWrapper) {
			RouteImpl routeImpl = ((RouteObjectWrapper) object).getRoute();
			route = (routeImpl != null) ? RouteImpl.toMapRoute(routeImpl)
					: null;
		}
		return route;
	}

	/**
	 * A zero-size rectangle at the point, so the hit test is left to each adapter's intersects
	 * check.
	 */
	public ArrayList<ViewObject> getViewObjectsAt(PointF point) {
		return this.getViewObjectsIn(new RectF(point.x, point.y, point.x,
				point.y));
	}

	/**
	 * Converts the screen corners to geographic corners through the current projection. Each
	 * object is tested against both the screen rectangle and the geo box, and route wrappers are
	 * returned as MapRoute. Needs mapImpl and the object store to be set.
	 */
	public ArrayList<ViewObject> getViewObjectsIn(RectF boundingBox) {
		final ArrayList<ViewObject> viewObjectsInRect = new ArrayList<ViewObject>();
		GeoProjection projection = this.mapImpl.getProjection();
		GeoCoordinate topLeft = projection.toGeoCoordinate(boundingBox.left,
				boundingBox.top);
		GeoCoordinate botRight = projection.toGeoCoordinate(boundingBox.right,
				boundingBox.bottom);
		GeoBoundingBox geoBox = new GeoBoundingBox(topLeft, botRight);
		final List<MapObject> objects = this.getAllMapObjects();
		for (final MapObject object : objects) {
			MapObjectAdapter adapter = MapObjectAdapter
					.from(object);
			if (adapter.intersects(boundingBox, geoBox)) {
				MapRoute route = this.toMapRoute(adapter);
				if (route != null) {
					viewObjectsInRect.add(route);
				} else {
					viewObjectsInRect.add(object);
				}
			}
		}
		return viewObjectsInRect;
	}

	private void addChildView(View childView, int index) {
		if (childView != null) {
			this.addView(childView, index);
		}
	}

	/**
	 * Locks the list while adding; a null listener or one already present is ignored.
	 */
	public void addViewListener(MapEvents listener) {
		synchronized (this.viewListeners) {
			if (listener != null && !this.viewListeners.contains(listener)) {
				this.viewListeners.add(listener);
			}
		}
	}

	/**
	 * Draws nothing itself. Each draw pass updates the gesture handler and, if the projection is
	 * stale, recomputes it.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (this.mapImpl != null) {
            this.mapGestureHandler.update();
			this.updateViewport();
		}
	}

	/**
	 * If no bounds are set yet, the current view size is used. The projection is recomputed only
	 * when it reports itself stale, with zoom truncated (for example 12.7 becomes 12), and the
	 * bubble is refreshed afterwards.
	 */
	private void updateViewport() {
		if (this.mapImpl.getViewBounds() == null) {
			this.mapImpl.setViewBounds(new RectF(0f, 0f, getWidth(),
					getHeight()));
		}

		final GeoProjection projection = this.mapImpl.getProjection();
		if (projection != null && projection.needsUpdate()) {
			projection.update((int) mapImpl.getZoom(), mapImpl.getViewBounds().height(),
					mapImpl.getViewBounds().width());
			this.updateBubble();
		}
	}

	void refreshMapEngine() {
		this.mapEngine.requestRender();
	}

	void refreshMapObjects() {
		this.mapObjectStore.refresh();
	}

	/**
	 * Refreshes the current bubble, if any, after the projection changes.
	 */
	private void updateBubble() {
		if (this.currentBubbleView != null) {
			this.currentBubbleView.update();
			View bubbleContentView = this.currentBubbleView
					.getContentView();
			if (bubbleContentView != null) {
				final int bcWidth = bubbleContentView.getWidth();
				final int bcHeight = bubbleContentView.getHeight();
				if (bcWidth > 0 && bcHeight > 0) {
				}
			}
		}
	}

	private void initCopyright() {
		this.copyright = new CopyrightView(this.context);
		this.copyright.attach(this);
		this.copyrightImage = this.copyright.imageView;
		this.addView(this.copyrightImage);
	}

	/**
	 * Bounds are computed on the first layout and reused afterwards. Example: right 1080, bottom
	 * 1920, image 200x40, offset (-10,-10) gives left 870, top 1870, right 1080, bottom 1910.
	 * bringToFront keeps the image above the engine view.
	 */
	private void layoutCopyright() {
		if (this.copyright != null) {
			if (this.copyrightBounds == null) {
				this.copyrightBounds = new Rect(getRight()
						- this.copyrightImage.getWidth()
						+ this.copyright.getOffset().x, getBottom()
						- this.copyrightImage.getHeight()
						+ this.copyright.getOffset().y, getRight(),
						getBottom() + this.copyright.getOffset().y);
			}
			this.copyrightImage.layout(this.copyrightBounds.left,
					this.copyrightBounds.top, this.copyrightBounds.right,
					this.copyrightBounds.bottom);
			this.copyrightImage.bringToFront();
		}
	}

	private void initOverlays() {
		this.mapEngine = new MapViewImpl(this.context,
				this.displayMode);
		pauseRendering();
		this.applyBaseMap();
		this.addChildView(this.mapEngine.getView(), 0);
		this.addMapOverlay(new MapProvider("bitmap"));
		this.mapObjectStore = new MapObjectStore(false);
		this.addMapOverlay(new MapProvider("overlay"));
		this.mapEngine.setMapObjects(this.mapObjectStore);
	}

	/**
	 * Turns on the disk cache and tags the engine with the current provider name. setMapProvider
	 * retags it the same way when the provider changes.
	 */
	private void applyBaseMap() {
		DiskCache.getInstance(this.getContext()).setEnabled(true);
		this.mapEngine.setTag(this.mapProvider.getName());
	}

	// Stores the view state when isStore is true, otherwise restores it
	private void archiveViewState(boolean isStore) {
		// The file cache uses the application context, so saved state is shared by every view
		// using the same file name.
		ObjectFileCache cache = new ObjectFileCache(this.context
				.getApplicationContext());
		if (isStore) {
			// All values are stored as strings. The latitude entry is taken from toY and the
			// longitude entry from toX of the center.
			Hashtable<String, String> archive = new Hashtable<String, String>();
			archive.put("viewportLat",
					String.valueOf(GeoUtils.toY(this.mapImpl
							.getCenter())));
			archive.put("viewportLon",
					String.valueOf(GeoUtils.toX(this.mapImpl
							.getCenter())));
			archive.put("viewportScale",
					String.valueOf(this.mapImpl.getScale()));
			archive.put("kEnabledOptionalMapLayers",
					String.valueOf(this.enabledOptionalMapLayers));
			archive.put("zoomLevel",
					String.valueOf(this.mapImpl.getZoom()));
			cache.save(archive, "MapViewStateDetails.archive");
		} else {
			@SuppressWarnings("unchecked")
			final Hashtable<String, String> archive = (Hashtable<String, String>) cache
					.loadObject("MapViewStateDetails.archive");
			// If there is no archive, the center and zoom from setMapImpl are kept.
			if (archive != null) {
				float lat = Float.valueOf(archive.get("viewportLat"));
				float lon = Float.valueOf(archive.get("viewportLon"));
				// A saved zero in either coordinate counts as unset, and both are replaced with
				// the fallback position.
				if (lat == 0 || lon == 0) {
					// Fall back to the default position
					lon = -123.00777f;
					lat = 49.25914f;
				}
				this.mapImpl.setCenterWithAnimation(
						GeoUtils.toGeoCoordinate(lon, lat), Map.Animation.NONE);
				final String zoomLevel = archive.get("zoomLevel");
				// Zoom is parsed as a double and then truncated, so "13.6" restores zoom 13. A
				// missing entry restores 12.
				this.mapImpl.setZoom((zoomLevel != null) ? (int) Double
						.parseDouble(zoomLevel) : 12);
			}
		}
	}

	/**
	 * Acts only when the frame is non-null and differs from the current view bounds. It then
	 * resets the controller's bounds to null, resizes the bubble, re-centers on the pending center
	 * at the current scale without animation, and notifies listeners.
	 */
	public void setFrame(RectF floatFrame) {
		if (floatFrame != null
				&& (this.mapImpl.getViewBounds() == null
						|| this.mapImpl.getViewBounds().left != floatFrame.left
						|| this.mapImpl.getViewBounds().top != floatFrame.top
						|| this.mapImpl.getViewBounds().right != floatFrame.right || this.mapImpl
						.getViewBounds().bottom != floatFrame.bottom)) {
			this.mapImpl.setViewBounds(floatFrame);
			this.mapImpl.setBounds(null);
			if (this.currentBubbleView != null) {
				this.currentBubbleView.setFrame(this.mapImpl
						.getViewBounds());
			}
			this.mapImpl.animateTo(this.mapImpl.getPendingCenterX(),
					this.mapImpl.getPendingCenterY(),
					this.mapImpl.getScale(), Map.Animation.NONE, false);
			for (final MapEvents listener : this.viewListeners) {
				listener.onFrameChanged(this);
			}
		}
	}

	/**
	 * Work happens only on a change from running to suspended: view state is archived and the disk
	 * cache is released. Clearing the flag does nothing else.
	 */
	public void setSuspended(boolean suspended) {
		if (!this.suspended && suspended) {
			this.mapImpl.setBounds(null);
			this.archiveViewState(true);
			DiskCache.getInstance(
					this.context.getApplicationContext()).release();
		}
		this.suspended = suspended;
	}

	public void setBubbleBoundsPrimary(Rect bubbleBoundsPrimary) {
		this.bubbleBoundsPrimary = bubbleBoundsPrimary;
	}

	public void setBubbleBoundsSecondary(Rect bubbleBoundsSecondary) {
		this.bubbleBoundsSecondary = bubbleBoundsSecondary;
	}

	/**
	 * If the controller has no center yet, one is built from the pending world coordinates before
	 * returning.
	 */
	public GeoCoordinate getCenter() {
		if (this.mapImpl.getCenter() == null) {
			this.mapImpl.setCenterWithAnimation(GeoUtils.toGeoCoordinate(
					GeoUtils.toLongitude(this.mapImpl.getPendingCenterX()),
					GeoUtils.toLatitude(this.mapImpl.getPendingCenterY())), Map.Animation.NONE);
		}
		return this.mapImpl.getCenter();
	}

	/**
	 * Fails when the store is missing or already holds the object. The adapter is bound to this
	 * view before the store add, and listeners are told only when the add succeeds.
	 */
	public boolean addMapObject(MapObject object) {
		boolean success = false;
		if (this.mapObjectStore != null
				&& !this.mapObjectStore.getMapObjects().contains(object)) {
			MapObjectAdapter adapter = MapObjectAdapter
					.from(object);
			adapter.setMapView(this);
            success = this.mapObjectStore.add(object);
            if (success)
            {
                for (final MapEvents listener : this.viewListeners) {
                    listener.onMapObjectAdded(this, object);
                }
            }
		}
		return success;
	}

	/**
	 * Does not check whether the object was present. It removes it from the store, unbinds its
	 * adapter, drops its engine layer, notifies listeners and then sends a transform start through
	 * the accessor.
	 */
	public void removeMapObject(MapObject object) {
		this.mapObjectStore.remove(object);
		MapObjectAdapter adapter = MapObjectAdapter
				.from(object);
		adapter.setMapView(null);
		this.mapEngine.removeLayer(adapter.getLayer());
		final int size = this.viewListeners.size();
		for (int i = 0; i < size; ++i) {
			this.viewListeners.get(i).onMapObjectRemoved(this, object);
		}
		mapViewAccessor.notifyTransformStart();
	}

	/**
	 * Routes go straight to the store, without adapter binding or listener notices; a null route
	 * is ignored.
	 */
	void addRoute(MapRoute route) {
		if (route != null) {
			this.mapObjectStore.add(route);
		}
	}

	void removeRoute(MapRoute route) {
		if (route != null) {
			this.mapObjectStore.remove(route);
		}
	}

	public AppContext getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(AppContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public Rect getBubbleBoundsSecondary() {
		return bubbleBoundsSecondary;
	}

	public Rect getBubbleBoundsPrimary() {
		return bubbleBoundsPrimary;
	}

	public int getBubbleContentPadding() {
		return bubbleContentPadding;
	}

	public void setBubbleContentPadding(int bubbleContentPadding) {
		this.bubbleContentPadding = bubbleContentPadding;
	}

	public int getBubbleFillColorARGB() {
		return bubbleFillColor;
	}

	public void setBubbleFillColorARGB(int bubbleFillColorARGB) {
		this.bubbleFillColor = bubbleFillColorARGB;
	}

	public int getBubbleStrokeColorARGB() {
		return bubbleStrokeColor;
	}

	public void setBubbleStrokeColorARGB(int bubbleStrokeColorARGB) {
		this.bubbleStrokeColor = bubbleStrokeColorARGB;
	}

	public int getBubbleStrokeWidth() {
		return bubbleStrokeWidth;
	}

	public void setBubbleStrokeWidth(int bubbleStrokeWidth) {
		this.bubbleStrokeWidth = bubbleStrokeWidth;
	}

	public double getMaxZoomlevel() {
		return this.mapImpl.getMaxZoom();
	}

	public double getMinZoomlevel() {
		return this.mapImpl.getMinZoom();
	}

	public RectF getFrame() {
		return this.mapImpl.getViewBounds();
	}

	public void setCurrentBubbleView(BubbleView bubbleView) {
		this.currentBubbleView = bubbleView;
	}

	public CopyrightView getCopyright() {
		return this.copyright;
	}

	/**
	 * Only Map.OnTransformListener instances are told here; ViewAccessorImpl adds the MapEvents
	 * notices. The flag makes repeated starts fire once until notifyTransformEnd.
	 */
	public void notifyTransformStart() {
		CopyOnWriteArrayList<Map.OnTransformListener> listeners = this.mapImpl
				.getTransformListeners();
		if (listeners != null) {
			synchronized (listeners) {
				if (!this.transformStarted) {
					this.transformStarted = true;
					for (Map.OnTransformListener listener : listeners) {
						listener.onMapTransformStart();
					}
				}
			}
		}
	}

	/**
	 * Each listener gets its own MapState built from the current zoom and getCenter. The start
	 * flag is reset after the loop, but only when the controller has a listener list.
	 */
	public void notifyTransformEnd() {
		CopyOnWriteArrayList<Map.OnTransformListener> listeners = this.mapImpl
				.getTransformListeners();
		if (listeners != null) {
			synchronized (listeners) {
				for (Map.OnTransformListener listener : listeners) {
					listener.onMapTransformEnd(new MapState(0f, 0f, this.mapImpl
							.getZoom(), this.getCenter()));
				}
				this.transformStarted = false;
			}
		}
	}

	/**
	 * A provider not in the base-map list is replaced by the default grey scheme. Nothing happens
	 * if it equals the current one; otherwise the engine is retagged, refreshed and invalidated.
	 */
	public void setMapProvider(MapProvider mapProvider) {
		if (!this.getAvailableBaseMaps().contains(mapProvider)) {
			mapProvider = new MapProvider("normal.day.grey");
		}
		if (!this.mapProvider.equals(mapProvider)) {
			this.mapProvider = mapProvider;
			if (this.mapEngine != null) {
				this.mapEngine.setTag(this.mapProvider.getName());
				this.mapEngine.refresh();
				this.mapEngine.invalidate();
			}
		}
	}

	public MapProvider getMapProvider() {
		return this.mapProvider;
	}

	/**
	 * Top latitude minus bottom latitude; for example 49.3 and 49.2 give 0.1.
	 */
	public double getLatitudeSpan() {
		return (this.mapImpl.getBounds().getTopLeft().getLatitude() - this.mapImpl
				.getBounds().getBottomRight().getLatitude());
	}

	/**
	 * Right longitude minus left longitude; for example -122.9 and -123.1 give 0.2.
	 */
	public double getLongitudeSpan() {
		return (this.mapImpl.getBounds().getBottomRight().getLongitude() - this.mapImpl
				.getBounds().getTopLeft().getLongitude());
	}

	public void setDisplayFramesPerSecond(boolean isEnabled) {
		this.mapEngine.getRenderer().setDisplayFramesPerSecond(isEnabled);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		this.mapEngine.setMapView(this);
		this.mapEngine.getView().layout(0, 0, right - left, bottom - top);
		this.layoutCopyright();
	}

	public MapMover getMapImplProxy() {
		return this.mapImpl;
	}

	public double getZoomLevel() {
		return this.mapImpl.getZoom();
	}

	public void setZoomLevel(double zoom) {
        this.mapImpl.setZoom(zoom);
	}

	/**
	 * Does nothing until both the controller and the engine exist, so it only takes effect once
	 * setMapImpl has run.
	 */
	public void resumeRendering() {
		if (this.mapImpl != null && this.mapEngine != null) {
			this.mapEngine.resumeView();
            this.mapEngine.setMapView(this);
		}
	}

	public void pauseRendering() {
		if (this.mapEngine != null) {
			this.mapEngine.pauseView();
		}
	}

	public MapViewAccessor getMapViewAccessor() {
		return mapViewAccessor;
	}

	/**
	 * Field initializers run before the constructor body, so the accessor and listeners below
	 * exist as soon as the view is built. initMapControllers registers markerTouchListener.
	 */
	private MapViewAccessor mapViewAccessor = new ViewAccessorImpl(
			this);

    private PositioningManager.OnPositionChangedListener positionListener = new FollowPositionListener(this);

    private MarkerTouchListenerContract markerTouchListener = new MarkerTouchListener(this);


    public void resetTouchHandler() {
        touchHandler.reset();
    }

	/**
	 * Returns null for a null marker or a marker without an icon.
	 */
	public Bitmap getMarkerBitmap(MapMarker marker) {
		Bitmap bitmap = null;
		if (marker != null) {
			Image image = marker.getIcon();
			if (image != null) {
				bitmap = ImageConverter.from(image).getBitmap();
			}
		}
		return bitmap; 
	}

	public Bitmap getBitmapFromMarkerInfoBubble() {
		MapMarker marker = MarkerInfoBubble.getMarker();
		return (marker != null) ? this.getMarkerBitmap(marker) : null;
	}

	public void addTouchListener(MarkerTouchListenerContract listener)
    {
        touchHandler.addListener(listener);
    }

	public void removeTouchListener(MarkerTouchListenerContract listener)
    {
        touchHandler.removeListener(listener);
    }

    public void addMapRenderListener(OnMapRenderListener listener) {
        this.mapEngine.addRenderListener(listener);
    }

    public void removeMapRenderListener(OnMapRenderListener listener) {
        this.mapEngine.removeRenderListener(listener);
    }
}
