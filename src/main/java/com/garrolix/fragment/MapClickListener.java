/*
 * Callback that receives the LatLng position of a map click.
 */
package com.garrolix.fragment;

import com.baidu.mapapi.model.LatLng;

public interface MapClickListener {
	public void onMapClick(LatLng latLng);
}
