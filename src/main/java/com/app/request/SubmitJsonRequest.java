/*
 * Posts JSON text prepared by the caller, with the saved user token, and passes the reply to the
 * listener as an HttpResponse. The constructor copies the json entry of args into the form
 * parameters that getParams returns. parseNetworkResponse decodes the reply into status, error
 * message and result text, and deliverResponse forwards it through onResult.
 */
package com.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;
import com.garrolix.util.LevelDbStore;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubmitJsonRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;
	private Map<String, String> params;
	/**
	 * Holds the same URL the constructor passes to super.
	 */
	public static String url = ApiUrls.widgetRemoveUrl;

	@Override
	protected void deliverResponse(Object arg0) {
		HttpResponse resp = (HttpResponse) arg0;
		this.onResult(resp);
	}

	public SubmitJsonRequest(HashMap<String, String> args, Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.widgetRemoveUrl, errorListener);
		this.listener = listener;
		params = new HashMap<String, String>();
		// The text is sent unchanged and unchecked, so the caller must have serialized it already;
		// a missing entry puts a null value in the map.
		params.put("json", args.get(SubmitField.json.toString()));
		params.put("token", LevelDbStore.getString("userToken"));
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<HttpResponse> parseNetworkResponse(
			NetworkResponse response) {
		super.parseNetworkResponse(response);
		String parsed;
		try {
			// Uses the charset from the Content-Type header, or the platform default if Java
			// cannot decode that one.
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}

		try {
			JSONObject obj = new JSONObject(parsed);
			HttpResponse httpResponse = new HttpResponse();
			httpResponse.setStatusCode(Integer.parseInt(obj
					.getString("Status")));
			httpResponse.setErrorMessage(obj.getString("ErrorMessage"));
			httpResponse.setResult(obj.getString("Result"));
			return Response
					.success(httpResponse, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void onResult(HttpResponse response) {
		// No status check; the listener reads getStatusCode.
		this.listener.onResponse(response);
	}
}
