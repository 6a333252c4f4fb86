package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts labels, sc and (when given) timestamp as JSON under "json"; Result is an array of
 * widgets, hex text decrypted like the other widget lists.
 */
public class EncryptedLabelSearchRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public EncryptedLabelSearchRequest(HashMap<String, Object> args,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.widgetFindAltUrl1, errorListener);
		this.listener = listener;
		cryptKey = "YOUR_DES_KEY";
		putJson(new JSONObject(args), false);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
