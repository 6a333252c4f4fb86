/*
 * Turns the first place in a keyword-search reply into a LocationEntry and stores it with
 * LocationApi.setLocation. AddressLookupListener creates this listener with the search text, and
 * that text becomes the entry's name; onResponse only forwards to onAddressDetail.
 */
package com.garrolix.util;

import com.android.volley.Response.Listener;
import com.baidu.mapapi.model.LatLng;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.LocationEntry;
import com.garrolix.net2.LocationApi;

import org.json.JSONArray;
import org.json.JSONObject;

class AddressDetailListener implements Listener<HttpResponse> {
	final AddressLookupListener lookupListener;

	final String address;

	AddressDetailListener(AddressLookupListener lookupListener, String address) {
		this.lookupListener = lookupListener;
		this.address = address;
	}

	@Override
	public void onResponse(HttpResponse response) {
		onAddressDetail(response);
	}

	public void onAddressDetail(HttpResponse response) {
		// Only a status code of 1 with a result body is parsed. In every other case nothing is
		// stored, and the same holds if any step below throws before setLocation is reached.
		if (response.getStatusCode() == 1 && response.getResult() != null) {
			try {
				JSONArray places = new JSONArray(response.getResult());
				if (places.length() > 0) {
					// Only the first place is used, and an empty array stores nothing.
					JSONObject place = (JSONObject) places.get(0);
					LocationEntry le = new LocationEntry();
					le.setName(address);
					le.setLocation(JsonUtil.getString(place, "address"));
					JSONArray latArray = JsonUtil.getJSONArray(place, "gps");
					// Index 0 of gps is read as latitude and index 1 as longitude, so [1.5, 2.5]
					// gives LatLng(1.5, 2.5).
					LatLng ll = new LatLng(latArray.getDouble(0), latArray.getDouble(1));
					le.setLatLng(ll);
					le.setPlaceId(JsonUtil.getString(place, "placeid"));
					le.setCurrentLocation(new LatLng(0, 0));
					le.setCity(JsonUtil.getString(place, "city"));
					le.setCountry(JsonUtil.getString(place, "country"));
					le.setSublocality(JsonUtil.getString(place, "sublocality"));
					le.setPolitical(JsonUtil.getString(place, "political"));
					LocationApi lapi = new LocationApi();
					lapi.setLocation(le);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
