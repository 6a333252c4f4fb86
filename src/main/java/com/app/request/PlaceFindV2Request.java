package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

/**
 * Place text search: posts the caller's JSON ({query}) under "json"; Result is an array of
 * places.
 */
public class PlaceFindV2Request extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public PlaceFindV2Request(HashMap<String, Object> args,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.getBaseUrl() + "place/find/v2/YOUR_API_KEY", errorListener);
		this.listener = listener;
		putJson(args.get("json"), false);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
