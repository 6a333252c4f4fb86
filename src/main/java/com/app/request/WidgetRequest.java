package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks for the short share code of a widget: posts {widgetid} under "json". The listener gets
 * the code (Result) on Status 1, otherwise null.
 */
public class WidgetRequest extends BaseRequest {
	private final Listener<String> listener;

	public WidgetRequest(HashMap<String, String> args,
			Listener<String> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.domainNewUrl, errorListener);
		this.listener = listener;
		putJson(new JSONObject(args), false);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response.getStatusCode() == 1 ? response.getResult() : null);
	}
}
