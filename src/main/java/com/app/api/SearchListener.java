/*
 * Turns a place search response into LocationEntry objects and passes the filled list to the
 * Callback. The list is the one created by LocationService.searchPlaces, so that object is cleared
 * and refilled here on each status-1 response with a result.
 */
package com.app.api;

import com.garrolix.net.Callback;
import com.baidu.mapapi.model.LatLng;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.Logger;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.LocationEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchListener implements com.android.volley.Response.Listener {
	
	final LocationService locationService;
	final ArrayList results;
	final String query;
	final LatLng location;
	final Callback callback;
	
	SearchListener(LocationService locationService, ArrayList arraylist, String s, LatLng latlng, Callback callback)
	{
		
		this.locationService = locationService;
		this.results = arraylist;
		this.query = s;
		this.location = latlng;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(Object obj)
	{
		handleSearchResponse((HttpResponse)obj);
	}
	
	public void handleSearchResponse(HttpResponse httpresponse){
		Logger.d("location","code:"+httpresponse.getStatusCode()+" errerMessage: "+httpresponse.getErrorMessage()+" result:"+httpresponse.getResult());
		if(httpresponse.getStatusCode() == 1){
		if (httpresponse.getResult() == null) {
			callback.onFailure(null);
			return;
		}
		JSONObject jsonobject;
		try {
			// The field list is cleared here. The next line declares a local JSONArray with the
			// same name, so from then on plain results means the array, and the list is reached
			// only as this.results.
			results.clear();
			JSONArray results = new JSONArray(httpresponse.getResult());
			for (int i = 0; i < results.length(); i++) {
				jsonobject = (JSONObject) results.get(i);
				LocationEntry locationEntry = new LocationEntry();
				// Every entry takes the search query as its name rather than a name from the
				// response, and gets the caller's current location.
				locationEntry.setName(query);
				locationEntry.setLocation(JsonUtil.getString(jsonobject, "address"));
				locationEntry.setLocationType(JsonUtil.getInt(jsonobject, "apitype"));
				// If getJSONArray returns null, the next line throws a NullPointerException, which
				// the catch turns into onFailure(null). Element 0 is latitude and element 1 is
				// longitude.
				JSONArray gps = JsonUtil.getJSONArray(jsonobject, "gps");
				locationEntry.setLatLng(new LatLng(gps.getDouble(0), gps.getDouble(1)));
				locationEntry.setPlaceId(JsonUtil.getString(jsonobject, "placeid"));
				locationEntry.setCurrentLocation(location);
				locationEntry.setCity(JsonUtil.getString(jsonobject, "city"));
				locationEntry.setCountry(JsonUtil.getString(jsonobject, "country"));
				locationEntry.setSublocality(JsonUtil.getString(jsonobject, "sublocality"));
				locationEntry.setPolitical(JsonUtil.getString(jsonobject, "political"));
				this.results.add(locationEntry);
			}

			// If any element fails to parse, the list keeps the entries added before it, but the
			// callback gets only onFailure(null).
			callback.onSuccess(this.results);
		} catch (Exception e) {
			Logger.d("location",e.getMessage()+" message: "+e.getCause());
			e.printStackTrace();
			callback.onFailure(null);
		}
	}else{
		callback.onFailure(null);
	}
	}

}
