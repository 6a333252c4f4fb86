/*
 * Runs the first nearby search once LocationTracker reports a position, when no last known
 * location existed; it replaces the list rather than appending.
 */
package com.garrolix.fragment;

import com.baidu.mapapi.model.LatLng;
import com.garrolix.callback.LocationListener;

class CurrentLocationListener implements LocationListener {
    final SearchFragment fragment;

    CurrentLocationListener(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onLocation(LatLng latlng) {
        fragment.searchNearby(latlng, fragment.keyword, false);
    }
}
