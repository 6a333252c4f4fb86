/*
 * One POST carrying the login fields to loginUrl; the HttpResponse parsed by BaseRequest reaches
 * the listener unchanged.
 */
package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts uid, password, macaddress and system as JSON under "json". No token is sent.
 */
public class LoginRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public LoginRequest(HashMap<String, Object> args,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.loginUrl, errorListener);
		this.listener = listener;
		// With withToken false, a stored user token is left out even when one is present.
		putJson(new JSONObject(args), false);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
