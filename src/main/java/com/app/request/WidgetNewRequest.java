package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

/**
 * Publishes a new widget: posts the caller's widget JSON text under "json", together with the
 * stored user token. Result is the stored widget, as plain text.
 */
public class WidgetNewRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public WidgetNewRequest(String json, Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, null, ApiUrls.widgetNewUrl, errorListener);
		this.listener = listener;
		putJson(json, true);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
