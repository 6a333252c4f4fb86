package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.model.HttpResponse;

/**
 * Posts JSON text under "json", together with the stored user token, to the given url.
 */
public class TokenJsonRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public TokenJsonRequest(String url, Object json,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, json, url, errorListener);
		this.listener = listener;
		putJson(json, true);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
