/*
 * Posts a user id, a forgetonlyidandcode value and a password as one JSON parameter, and passes
 * the reply to the listener as an HttpResponse. The constructor builds that JSON from args once
 * and stores it as the only form parameter. Unlike the other POST requests here, it adds no user
 * token. parseNetworkResponse decodes the reply into status, error message and result text, and
 * deliverResponse forwards it through onResult.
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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest2 extends BaseRequest {
	private final Listener<HttpResponse> listener;
	private Map<String, String> params;
	/**
	 * Holds the same URL the constructor passes to super.
	 */
	public static String url = ApiUrls.forgetChangePasswordUrl;

	@Override
	protected void deliverResponse(Object arg0) {
		HttpResponse resp = (HttpResponse) arg0;
		this.onResult(resp);
	}

	public LoginRequest2(HashMap<String, String> args,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.forgetChangePasswordUrl,
				errorListener);
		this.listener = listener;
		params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			// A missing args entry is null, and put drops that key from the JSON.
			json.put(LoginField.uid.toString(),
					args.get(LoginField.uid.toString()));
			json.put(LoginField.forgetonlyidandcode.toString(),
					args.get(LoginField.forgetonlyidandcode.toString()));
			json.put(LoginField.password.toString(),
					args.get(LoginField.password.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only json is sent, so this request works without any stored token.
		params.put("json", json.toString());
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
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset when the header names one Java cannot
			// decode.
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
		// The status is not checked; the listener receives failures as ordinary responses.
		this.listener.onResponse(response);
	}
}
