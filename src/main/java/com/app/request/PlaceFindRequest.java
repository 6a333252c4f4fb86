package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

/**
 * Place keyword search: posts the caller's JSON ({keyword}) under "json"; Result is an array
 * of places.
 */
public class PlaceFindRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public PlaceFindRequest(HashMap<String, Object> args,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.getBaseUrl() + "place/find/YOUR_API_KEY", errorListener);
		this.listener = listener;
		putJson(args.get("json"), false);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
