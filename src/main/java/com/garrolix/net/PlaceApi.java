package com.garrolix.net;

import com.baidu.mapapi.model.LatLng;
import com.garrolix.model.LocationEntry;

/**
 * searchNearby takes the Baidu map LatLng together with a query, a skip and a page token.
 */
public interface PlaceApi {

    LocationEntry getCachedLocation();

    void searchNearby(LatLng location, String query, int skip, String pageToken, Callback callback);

    void searchPlaces(String name, LatLng currentLocation, Callback callback);

    boolean hasLocation();

    boolean saveLocation(LocationEntry entry);
}
