/*
 * Keeps the user's chosen place as JSON under the "usercityCode" key in LevelDbStore and sends
 * place search requests through the Volley queue. saveLocation writes an entry, hasLocation tests
 * for the key, and getCachedLocation parses the entry back into a LocationEntry. searchPlaces and
 * searchNearby build a JSON body, attach a listener pair and return at once. Their results arrive
 * later on the Callback: SearchListener sends a list of LocationEntry, and NearbyListener sends
 * the raw result string.
 */
package com.app.api;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.garrolix.net.Callback;
import com.garrolix.net.PlaceApi;
import com.app.request.NearbyKey;
import com.app.request.NearbyRequest;
import com.app.request.PlaceFindV2Request;
import com.app.request.QueryParam;
import com.app.request.SearchParam;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Logger;
import com.garrolix.model.LocationEntry;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationService implements PlaceApi {

	@Override
	public LocationEntry getCachedLocation() {
		// Any exception while parsing the stored JSON or its gps array is logged and turns into a
		// null return rather than a thrown exception.
		try {
			Logger.d("upload", "getLocation:" + LevelDbStore.getString("usercityCode"));
			JSONObject obj = new JSONObject(LevelDbStore.getString("usercityCode"));
			LocationEntry locationEntry = new LocationEntry();
			locationEntry.setName(JsonUtil.getString(obj, "name"));
			locationEntry.setLocation(JsonUtil.getString(obj, "address"));
			JSONArray gps = JsonUtil.getJSONArray(obj, "gps");
			// Without a gps array the coordinates default to 0,0. With one, element 0 is read as
			// latitude and element 1 as longitude, each parsed from its string form, so [31.2,
			// 121.4] gives LatLng(31.2, 121.4).
			if (gps == null) {
				locationEntry.setLatLng(new LatLng(0, 0));
			} else {
				locationEntry.setLatLng(new LatLng(Double.parseDouble(String.valueOf(gps.get(0))), Double.parseDouble(String.valueOf(gps.get(1)))));
			}
			locationEntry.setPlaceId(JsonUtil.getString(obj, "placeid"));
			// The current position is not part of the stored JSON, so a cached entry always
			// reports 0,0 here.
			locationEntry.setCurrentLocation(new LatLng(0.0, 0.0));
			locationEntry.setCity(JsonUtil.getString(obj, "city"));
			locationEntry.setCountry(JsonUtil.getString(obj, "country"));
			locationEntry.setSublocality(JsonUtil.getString(obj, "sublocality"));
			locationEntry.setPolitical(JsonUtil.getString(obj, "political"));
			return locationEntry;
		} catch (Exception e) {
			Logger.d("upload", e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean saveLocation(LocationEntry locationEntry) {
		Logger.d("upload", "setLocaionEntry1:" + locationEntry);
		// A null entry is refused with false and nothing is written. Otherwise the whole entry
		// replaces the stored JSON.
		if (locationEntry == null)
			return false;
		Logger.d("upload", "setLocaionEntry2:" + locationEntry.toString());
		LevelDbStore.putJson("usercityCode", locationEntry);
		return true;
	}

	@Override
	public boolean hasLocation() {
		return LevelDbStore.contains("usercityCode");
	}

	@Override
	public void searchPlaces(final String name, final LatLng currentLocation, final Callback callback) {
		HashMap<String, Object> request = new HashMap<String, Object>();
		// The list starts empty; SearchListener clears and fills it, then hands it to the callback
		// on success.
		final ArrayList<LocationEntry> locations = new ArrayList<LocationEntry>();
		JSONObject locationJsonObject = new JSONObject();
		// A JSONException here is only printed, so the request is still sent with whatever the
		// body holds.
		try {
			locationJsonObject.put(QueryParam.query.toString(), name);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		request.put(SearchParam.json.toString(), locationJsonObject);
		PlaceFindV2Request placeFindRequest = new PlaceFindV2Request(request,
				new SearchListener(this, locations, name, currentLocation, callback),
				new SearchErrorListener(this, callback));
		VolleyManager.getInstance().addRequest(placeFindRequest);

	}

	@Override
	public void searchNearby(final LatLng location, final String query, final int skip, final String pagetoken, final Callback callback) {
		HashMap<String, Object> request = new HashMap<String, Object>();
		JSONObject locationJsonObject = new JSONObject();
		try {
			// The location is sent as "lat,lng" text and the radius as the fixed string "500".
			locationJsonObject.put(NearbyKey.location.toString(), location.latitude + "," + location.longitude);
			locationJsonObject.put(NearbyKey.radius.toString(), "500");
			locationJsonObject.put(NearbyKey.query.toString(), query);
			// A non-empty pagetoken wins over skip. skip is sent only when there is no token and
			// skip is not -1. So pagetoken "" with skip 20 sends skip 20, while a null token with
			// skip -1 sends neither.
			if (!TextUtils.isEmpty(pagetoken)) {
				locationJsonObject.put(NearbyKey.pagetoken.toString(), pagetoken);
			} else if (skip != -1) {
				locationJsonObject.put(NearbyKey.skip.toString(), skip);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		request.put(NearbyKey.json.toString(), locationJsonObject);
		NearbyRequest locationRequest = new NearbyRequest(request,
				new NearbyListener(this, callback),
				new NearbyErrorListener(this, callback));
		VolleyManager.getInstance().addRequest(locationRequest);
	}
}
