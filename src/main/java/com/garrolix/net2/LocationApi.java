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
     * fetchNearby reports through listener. fetchNearbyPage sends results to the caller's callback
     * instead.
     */
    private PlaceApi api;
    private DataCallback listener;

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
     * Returns the service's boolean result unchanged.
     */
    public boolean setLocation(LocationEntry entry) {
        return api.saveLocation(entry);
    }

    public boolean isLocationEnabled() {
        return api.hasLocation();
    }

    /**
     * The result arrives in onSuccess/onFailure below and is passed on to listener.
     */
    public void fetchNearby(String menu, LatLng latLng) {
        api.searchPlaces(menu, latLng, this);
    }

    public void fetchNearbyPage(LatLng latLng, String keyword, int radius, String tag, Callback callback) {
        api.searchNearby(latLng, keyword, radius, tag, callback);
    }

    @Override
    public void onSuccess(Object model) {
        // With the no-argument constructor, listener is null and results are dropped.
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
