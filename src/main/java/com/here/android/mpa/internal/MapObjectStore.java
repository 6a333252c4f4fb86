package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.MapObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The objects shown on one map view; the engine reads them when it draws. */
class MapObjectStore {
    private final List<MapObject> mapObjects = new CopyOnWriteArrayList<>();
    private final boolean allowDuplicates;
    private int version;

    MapObjectStore(boolean allowDuplicates) {
        this.allowDuplicates = allowDuplicates;
    }

    List<MapObject> getMapObjects() {
        return mapObjects;
    }

    boolean add(MapObject object) {
        if (object == null || (!allowDuplicates && mapObjects.contains(object))) {
            return false;
        }
        mapObjects.add(object);
        refresh();
        return true;
    }

    void remove(MapObject object) {
        if (mapObjects.remove(object)) {
            refresh();
        }
    }

    /** Marks the objects changed, so that the engine draws them again. */
    void refresh() {
        version++;
    }

    int getVersion() {
        return version;
    }
}
