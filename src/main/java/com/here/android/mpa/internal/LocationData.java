/*
 * Gson target for a location's position and address. toLocation maps each of the two to null when
 * absent.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.Location;

import java.util.Map;

/** "position": [lat, lon], "address": {"text": ...}. */
final class LocationData {
    @SerializedName("position")
    private double[] position;
    @SerializedName("address")
    private Map<String, String> address;

    static Location toLocation(LocationData d) {
        if (d == null) {
            return null;
        }
        // When a position is present, it must hold at least two numbers. An address without a
        // "text" entry gives an Address built with null.
        return new Location(d.position == null ? null : new GeoCoordinate(d.position[0], d.position[1]),
                d.address == null ? null : new Address(d.address.get("text")));
    }
}
