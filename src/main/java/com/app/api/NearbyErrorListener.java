/*
 * Reports any Volley error on the nearby search to the Callback as onFailure(null), so callers get
 * no error details.
 */
package com.app.api;

import com.android.volley.VolleyError;
import com.garrolix.net.Callback;

class NearbyErrorListener implements com.android.volley.Response.ErrorListener {
	
	final LocationService locationService;
	final Callback callback;
	
	NearbyErrorListener(LocationService locationService, Callback callback)
	{
		this.locationService = locationService;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error)
	{
		callback.onFailure(null);
	}

}
