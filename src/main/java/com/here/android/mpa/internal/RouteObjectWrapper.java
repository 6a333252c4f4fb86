/*
 * Keeps the route strongly and fetches its shared implementation object on every getRoute call.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.MapRoute;

/** The adapter of a map route. */
class RouteObjectWrapper extends MapObjectAdapter {
    private final MapRoute route;

    RouteObjectWrapper(MapRoute route) {
        this.route = route;
    }

    RouteImpl getRoute() {
        return RouteImpl.get(route);
    }
}
