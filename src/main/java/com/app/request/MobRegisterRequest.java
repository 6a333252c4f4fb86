package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Registration, step 2: posts key (the step 1 key followed by the code), name and password as JSON
 * under "json". No token is sent.
 */
public class MobRegisterRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public MobRegisterRequest(HashMap<String, Object> args,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.registerMobUrl, errorListener);
		this.listener = listener;
		putJson(new JSONObject(args), false);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
