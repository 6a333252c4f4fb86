/*
 * Holds one shared store of string settings keyed by name, seeded with a default map scheme,
 * together with the map views that the scheme notifier walks when a scheme changes. Reads and
 * writes of settings are synchronized on the instance. The view list is a copy-on-write list, so
 * it can be walked while views register.
 */
package com.here.android.mpa.internal;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's settings (map scheme, map languages) and the map views that show them. */
final class ResourceLoader {
    private static final ResourceLoader INSTANCE = new ResourceLoader();
    /**
     * Reached only through the synchronized getValue and setValue.
     */
    private final HashMap<String, String> values = new HashMap<>();
    /**
     * Walked without a lock by the scheme notifier; copy-on-write keeps each walk on a snapshot of
     * the list.
     */
    final List<MapView2> views = new CopyOnWriteArrayList<>();

    private ResourceLoader() {
        values.put("MAP-SCHEME", "normal.day.grey");
    }

    static ResourceLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The context is ignored, and both overloads return the same instance.
     */
    static ResourceLoader getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Null for a key that has never been set.
     */
    synchronized String getValue(String key) {
        return values.get(key);
    }

    synchronized void setValue(String key, String value) {
        values.put(key, value);
    }

    /**
     * Compares with equals, so a view already in the list is not added a second time.
     */
    void register(MapView2 view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }
}
