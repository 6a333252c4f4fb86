package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

/**
 * Adds a favourite: posts the caller's JSON ({widgetid}) under "json", together with the
 * stored user token.
 */
public class PayloadRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public PayloadRequest(HashMap<String, Object> args,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.favoriteNewUrl, errorListener);
		this.listener = listener;
		putJson(args.get("json"), true);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
