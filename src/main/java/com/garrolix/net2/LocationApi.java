/*
 * Reads and saves a location entry and runs place searches through a LocationService held as a
 * PlaceApi. searchPlaces results come back to onSuccess and onFailure here and are passed on to
 * the DataCallback if one was given; the getters and setLocation return the service's answers
 * directly.
 */
package com.garrolix.net2;

import com.baidu.mapapi.model.LatLng;

import com.app.api.LocationService;
import com.callback.DataCallback;
import com.garrolix.model.LocationEntry;
import com.garrolix.net.Callback;
import com.garrolix.net.PlaceApi;

/**
 * 位置信息API
 */
public class LocationApi implements Callback {
    /**
     * searchPlaces reports through listener. searchNearby sends results to the caller's callback
     * instead.
     */
    private PlaceApi api;
    private DataCallback listener;

    /**
     * Without a listener, searchPlaces results end at the null checks below.
     */
    public LocationApi() {
        api = new LocationService();
    }

    public LocationApi(DataCallback listener) {
        this.listener = listener;
        api = new LocationService();
    }

    public LocationEntry getLocation() {
        return api.getCachedLocation();
    }

    /**
     * Returns saveLocation's boolean unchanged; this class does not act on it.
     */
    public boolean setLocation(LocationEntry entry) {
        return api.saveLocation(entry);
    }

    public boolean isLocationEnabled() {
        return api.hasLocation();
    }

    public void searchPlaces(String name, LatLng currentLocation) {
        api.searchPlaces(name, currentLocation, this);
    }

    public void searchNearby(LatLng location, String query, int skip, String pageToken, Callback callback) {
        api.searchNearby(location, query, skip, pageToken, callback);
    }

    @Override
    public void onSuccess(Object model) {
        if (listener != null) {
            listener.onSuccess(model);
        }
    }

    @Override
    public void onFailure(Object model) {
        if (listener != null) {
            listener.onFailure(model);
        }
    }
}
