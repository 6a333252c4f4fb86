/*
 * Posts a single key value wrapped in JSON, together with the saved user token, and passes the
 * server's reply to the listener as an HttpResponse. The constructor builds the form parameters
 * once, and getParams returns them when the body is encoded. parseNetworkResponse decodes the
 * reply into status, error message and result text, and deliverResponse forwards it through
 * onResult.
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

import org.json.JSONException;
import org.json.JSONObject;

public class FetchConfigRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;
	private Map<String, String> params;
	/**
	 * Holds the same URL the constructor passes to super.
	 */
	public static String url = ApiUrls.verifyBindPhoneUrl;

	@Override
	protected void deliverResponse(Object arg0) {
		HttpResponse resp = (HttpResponse) arg0;
		this.onResult(resp);
	}

	public FetchConfigRequest(HashMap<String, String> args, Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.verifyBindPhoneUrl, errorListener);
		this.listener = listener;
		params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			// Produces a json parameter like {"key":"abc"}; if args has no key entry, put drops it
			// and the parameter is {}.
			json.put(KeyField.key.toString(), args.get(KeyField.key.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		params.put("token", LevelDbStore.getString("userToken"));
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<HttpResponse> parseNetworkResponse(NetworkResponse response) {
		super.parseNetworkResponse(response);
		String parsed;
		try {
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}

		try {
			JSONObject obj = new JSONObject(parsed);
			HttpResponse httpResponse = new HttpResponse();
			// Status must be an integer, in number or text form; otherwise the whole reply becomes
			// a ParseError.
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
		// Failure statuses also arrive here, so the listener must check getStatusCode.
		this.listener.onResponse(response);
	}
}
