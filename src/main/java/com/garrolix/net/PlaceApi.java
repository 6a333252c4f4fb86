package com.garrolix.net;

import com.baidu.mapapi.model.LatLng;
import com.garrolix.model.LocationEntry;

/**
 * loadLocation takes the Baidu map LatLng together with an accuracy value and a text address.
 */
public interface PlaceApi {

    LocationEntry getLocation();

    void loadLocation(LatLng geoPoint, String baiduId, int accuracy, String address, Callback callback);

    void loadNearby(String address, LatLng geoPoint, Callback callback);

    boolean hasLocation();

    boolean saveLocation(LocationEntry entry);
}
