/*
 * Keeps one implementation object for each public map route, found through a shared map with weak
 * keys, together with the map objects drawn for that route. The map keys and the back-reference
 * are both weak, so neither keeps a route alive once other code drops it.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** The SDK's side of a public map route: the map objects that draw it. */
class RouteImpl {
    /**
     * An entry goes away with its route once nothing else holds that route.
     */
    private static final Map<MapRoute, RouteImpl> ROUTES = new WeakHashMap<>();

    private final WeakReference<MapRoute> route;
    private final List<MapObject> mapObjects = new ArrayList<>();

    private RouteImpl(MapRoute route) {
        this.route = new WeakReference<>(route);
    }

    /**
     * Synchronized on the class because WeakHashMap is not thread-safe; the first call for a route
     * creates its entry, and later calls return the same object.
     */
    static synchronized RouteImpl get(MapRoute route) {
        RouteImpl impl = ROUTES.get(route);
        if (impl == null) {
            impl = new RouteImpl(route);
            ROUTES.put(route, impl);
        }
        return impl;
    }

    /**
     * Null once the route has been garbage collected.
     */
    static MapRoute toMapRoute(RouteImpl impl) {
        return impl.route.get();
    }

    /**
     * The live list, so callers that add or remove map objects change it for everyone.
     */
    List<MapObject> getMapObjects() {
        return mapObjects;
    }
}
