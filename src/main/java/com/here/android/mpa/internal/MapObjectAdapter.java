package com.here.android.mpa.internal;

import android.graphics.RectF;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;

import java.util.Map;
import java.util.WeakHashMap;

/** The SDK's side of a public map object: the view and controller it is shown on, and its layer. */
class MapObjectAdapter {
    private static final Map<MapObject, MapObjectAdapter> ADAPTERS = new WeakHashMap<>();

    private MapView2 mapView;
    private MapDisplayController mapDisplay;
    private LayerConfig layer;

    static synchronized MapObjectAdapter from(MapObject object) {
        MapObjectAdapter adapter = ADAPTERS.get(object);
        if (adapter == null) {
            adapter = object instanceof MapRoute ? new RouteObjectWrapper((MapRoute) object) : new MapObjectAdapter();
            ADAPTERS.put(object, adapter);
        }
        return adapter;
    }

    static MapObjectAdapter get(MapObject object) {
        return from(object);
    }

    /** The public object stand-ins carry no position, so they cover no part of the map. */
    boolean intersects(RectF viewRect, GeoBoundingBox geoBox) {
        return false;
    }

    void setMapView(MapView2 mapView) {
        this.mapView = mapView;
    }

    void setMapDisplay(MapDisplayController mapDisplay) {
        this.mapDisplay = mapDisplay;
    }

    LayerConfig getLayer() {
        return layer;
    }
}
