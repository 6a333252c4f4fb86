/*
 * POST to widgetLikeUrl carrying the caller's JSON and the stored user token; the parsed reply
 * goes unchanged to the listener.
 */
package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

/**
 * Posts the caller's JSON ({id}) under "json", together with the stored user token.
 */
public class TokenPayloadRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public TokenPayloadRequest(HashMap<String, Object> args,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.widgetLikeUrl, errorListener);
		this.listener = listener;
		// args must hold the body under the literal key "json"; its toString becomes the field,
		// and a missing entry sends only the token.
		putJson(args.get("json"), true);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
