package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

/**
 * Posts the caller's JSON ({id}) under "json" with the stored user token; Result is one
 * widget, hex text decrypted like the widget detail.
 */
public class SecurePayloadRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public SecurePayloadRequest(HashMap<String, Object> args,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.widgetFindUrl, errorListener);
		this.listener = listener;
		cryptKey = "YOUR_DES_KEY";
		putJson(args.get("json"), true);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
