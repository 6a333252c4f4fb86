/*
 * Error handler for the request made by loadUserProfile; it hides the loading indicator and logs
 * the Volley error message under the tag "NetWork".
 */
package com.garrolix.util;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class NetworkErrorListener implements ErrorListener {
	final Navigator navigator;

	NetworkErrorListener(Navigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		FormUtils.hideLoading();
		Logger.error("NetWork", error.getMessage());
	}
}
