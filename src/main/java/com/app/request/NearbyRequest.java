package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

/**
 * Nearby places: posts the caller's JSON ({location, radius, query, pagetoken or skip})
 * under "json"; Result is {apitype, pagetoken, datas}.
 */
public class NearbyRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public NearbyRequest(HashMap<String, Object> args,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.getBaseUrl() + "place/nearby/YOUR_API_KEY", errorListener);
		this.listener = listener;
		putJson(args.get("json"), false);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
