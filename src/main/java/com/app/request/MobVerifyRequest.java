package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Registration, step 1: posts phone and regfrom as JSON under "json"; Result is the key the code
 * is appended to. No token is sent.
 */
public class MobVerifyRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public MobVerifyRequest(HashMap<String, Object> args,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.mobVerifyUrl, errorListener);
		this.listener = listener;
		putJson(new JSONObject(args), false);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
