/*
 * Receives a position as a Baidu map LatLng through onLocation.
 */
package com.garrolix.callback;

import com.baidu.mapapi.model.LatLng;

public interface LocationListener {

    void onLocation(LatLng point);
}
