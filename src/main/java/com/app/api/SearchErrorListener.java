/*
 * Logs a Volley error from the place search together with its cause, then reports onFailure(null),
 * so the error detail stays only in the log.
 */
package com.app.api;

import com.android.volley.VolleyError;
import com.garrolix.net.Callback;
import com.garrolix.util.Logger;

class SearchErrorListener implements com.android.volley.Response.ErrorListener {
	
	final LocationService locationService;
	final Callback callback;
	
	SearchErrorListener(LocationService locationService, Callback callback)
	{
		this.locationService = locationService;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.d("location",error.toString()+" cause:"+error.getCause());
		callback.onFailure(null);
	}

}
