package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

/**
 * Unbind phone, first step: posts only the stored user token; Result is the key.
 */
public class TokenRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public TokenRequest(Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, null, ApiUrls.unbindPhoneUrl, errorListener);
		this.listener = listener;
		putJson(null, true);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
