/*
 * Reads comma-separated region codes from the first TrackInfo of the profile reply, taken from its
 * getLyricsUrl value. It builds a location text from them with RegionHelper and starts a keyword
 * search whose reply goes to AddressDetailListener. A null or empty list does nothing.
 */
package com.garrolix.util;

import com.android.volley.Response.Listener;
import com.garrolix.model.TrackInfo;

import java.util.ArrayList;

class AddressLookupListener implements Listener<ArrayList<TrackInfo>> {
	final Navigator navigator;

	AddressLookupListener(Navigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void onResponse(ArrayList<TrackInfo> response) {
		onAddressList(response);
	}

	public void onAddressList(ArrayList<TrackInfo> response) {
		if (response != null && response.size() != 0) {
			TrackInfo ti = response.get(0);
			String regionCodes = ti.getLyricsUrl();
			// The parts fill country, level-1 area, locality and sublocality in that order, and
			// missing ones stay null, so "A,B" leaves locality and sublocality null. String.split
			// drops trailing empty parts, so "A,B,," also yields two parts.
			String[] datas = regionCodes.split(",");
			String country = null;
			if (datas.length > 0) {
				country = datas[0];
			}
			String administrative_area_level_1 = null;
			if (datas.length > 1) {
				administrative_area_level_1 = datas[1];
			}
			String locality = null;
			if (datas.length > 2) {
				locality = datas[2];
			}
			String sublocality = null;
			if (datas.length > 3) {
				sublocality = datas[3];
			}
			String address = RegionHelper.buildLocationText(
					navigator.activity,
					country, 
					administrative_area_level_1,
					locality, 
					sublocality);
			RegionHelper.requestKeywordSearch(address, new AddressDetailListener(
					this, address));
		}
	}
}
