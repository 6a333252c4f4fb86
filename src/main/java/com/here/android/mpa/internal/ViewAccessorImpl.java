/*
 * Callback interface handed to the display controller in setMapImpl, giving it access to
 * MapView2's package-private state. Transform start and end first notify Map.OnTransformListener
 * through MapView2, then MapEvents listeners while holding the listener list's lock. State and
 * animation changes go only to MapEvents listeners. Object, route and layer calls pass through to
 * the view or its engine.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;

import java.util.List;

class ViewAccessorImpl  implements MapViewAccessor {
	final MapView2 mapView;

    ViewAccessorImpl(MapView2 view)
    {
        mapView = view;
    }

	/**
	 * With no bubble open the touch is left unhandled; otherwise the bubble decides.
	 */
	public boolean handleTouch(MotionEvent motionEvent) {
		return (mapView.currentBubbleView != null) ? mapView.currentBubbleView.handleTouch(motionEvent)
				: false;
	}

	public void clearAnimation() {
		mapView.clearAnimation();
	}

	public void invalidateView() {
		mapView.invalidate();
	}

	public void notifyTransformStart() {
		mapView.notifyTransformStart();
		// Fire proprietary event also
		if (mapView.viewListeners != null) {
			synchronized (mapView.viewListeners) {
				for (final MapEvents listener : mapView.viewListeners) {
					listener.onTransformStart(mapView);
				}
			}
		}
	}

	public void notifyTransformEnd() {
		mapView.notifyTransformEnd();
		// Fire proprietary event also
		if (mapView.viewListeners != null) {
			synchronized (mapView.viewListeners) {
				for (final MapEvents listener : mapView.viewListeners) {
					listener.onTransformEnd(mapView);
				}
			}
		}
	}

	public void notifyStateChanged(boolean isCenterModified) {
		if (mapView.viewListeners != null) {
			synchronized (mapView.viewListeners) {
				for (final MapEvents listener : mapView.viewListeners) {
					listener.onMapStateChanged(mapView, isCenterModified);
				}
			}
		}
	}

	public void notifyAnimationChanged(Map.Animation animation,
			boolean transform) {
		if (mapView.viewListeners != null) {
			synchronized (mapView.viewListeners) {
				for (final MapEvents listener : mapView.viewListeners) {
					listener.onAnimationChanged(mapView,
							animation, transform);
				}
			}
		}
	}

	public boolean addMapObject(MapObject object) {
		return mapView.addMapObject(object);
	}

	public void removeMapObject(MapObject object) {
		mapView.removeMapObject(object);
	}

	public List<ViewObject> getViewObjectsAt(PointF point) {
		return mapView.getViewObjectsAt(point);
	}

	public List<ViewObject> getViewObjectsIn(RectF boundaries) {
		return mapView.getViewObjectsIn(boundaries);
	}

	public boolean addMapItem(LayerConfig overlay) {
		return mapView.mapEngine.addLayer(overlay);
	}

	public boolean removeMapItem(LayerConfig overlay) {
		return mapView.mapEngine.removeLayer(overlay);
	}

	public void addRoute(MapRoute route) {
		mapView.addRoute(route);
	}

	public void removeRoute(MapRoute route) {
		mapView.removeRoute(route);
	}

	/**
	 * Refreshes the engine, then asks it to render.
	 */
	public void refreshEngine() {
		mapView.mapEngine.refresh();
		mapView.refreshMapEngine();
	}

	/**
	 * Reports the display mode set through setDisplayMode.
	 */
	public int getSurfaceId() {
		return mapView.displayMode;
	}
}
