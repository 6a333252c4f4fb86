package com.garrolix.net;

import com.baidu.mapapi.model.LatLng;
import com.garrolix.model.LocationEntry;

/**
 * searchNearby takes the Baidu map LatLng together with a query, a skip and a page token.
 */
public interface PlaceApi {

    LocationEntry getCachedLocation();

    void searchNearby(LatLng geoPoint, String baiduId, int accuracy, String address, Callback callback);

    void searchPlaces(String address, LatLng geoPoint, Callback callback);

    boolean hasLocation();

    boolean saveLocation(LocationEntry entry);
}
