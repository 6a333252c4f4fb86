/*
 * A token-carrying POST to changePasswordUrl whose parsed HttpResponse is passed straight to the
 * listener.
 */
package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts oldpassword and password as JSON under "json", together with the stored user token.
 */
public class PasswordRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public PasswordRequest(HashMap<String, String> args,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.changePasswordUrl, errorListener);
		this.listener = listener;
		// The form is built in the constructor, so getParams returns json and token; with no
		// stored userToken only json is sent.
		putJson(new JSONObject(args), true);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
