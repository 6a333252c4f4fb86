package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

/**
 * Registers an uploaded image: posts the caller's JSON text ({url}) under "json", together with
 * the stored user token.
 */
public class JsonRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public JsonRequest(HashMap<String, String> args,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.uploaderNewUrl, errorListener);
		this.listener = listener;
		putJson(args.get("json"), true);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
