// Stand-in for the HERE SDK's MapContainer: a group of map objects.
package com.here.android.mpa.mapping;

import java.util.ArrayList;
import java.util.List;

public class MapContainer extends MapObject {
    private final List<MapObject> objects = new ArrayList<>();

    public List<MapObject> getAllMapObjects() {
        return objects;
    }
}
