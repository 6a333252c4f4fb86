/*
 * Passes the nearby search result to the Callback as the raw result string, without parsing it.
 */
package com.app.api;

import com.garrolix.net.Callback;
import com.garrolix.util.Logger;
import com.garrolix.model.HttpResponse;

class NearbyListener implements com.android.volley.Response.Listener {
	
	final LocationService locationService;
	final Callback callback;
	
	NearbyListener(LocationService locationService, Callback callback)
	{
		this.locationService = locationService;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(Object obj) {
		handleNearbyResponse((HttpResponse)obj);
	}
	
	public void handleNearbyResponse(HttpResponse httpresponse){
		
		Logger.d("location","nearby code:"+httpresponse.getStatusCode()+" errerMessage: "+
				httpresponse.getErrorMessage()+" result:"+httpresponse.getResult());

		// Success needs both status 1 and a non-null result. Every other case calls
		// onFailure(null), which drops the response's code and message.
		if(httpresponse.getStatusCode() == 1){
			if (httpresponse.getResult() != null)
				callback.onSuccess(httpresponse.getResult());
			else
				callback.onFailure(null);
		}else{
			callback.onFailure(null);
		}
	}

}
