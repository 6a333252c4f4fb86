/*
 * A logout POST to logoutUrl whose parsed reply goes unchanged to the listener.
 */
package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

/**
 * Logout: posts only the stored user token.
 */
public class TokenOnlyRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public TokenOnlyRequest(Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, null, ApiUrls.logoutUrl, errorListener);
		this.listener = listener;
		// A null json leaves out the json field, so with no stored userToken the form is empty.
		putJson(null, true);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
