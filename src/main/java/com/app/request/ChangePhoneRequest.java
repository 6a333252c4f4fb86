/*
 * Posts a request to change the bound phone number and hands the server's reply to the listener
 * without interpreting it. The constructor copies the newphone and regfrom entries of args into a
 * JSON object. It stores that JSON, with the saved user token, as the form parameters that
 * getParams returns. parseNetworkResponse turns the reply body into an HttpResponse of status,
 * error message and result text, and deliverResponse passes it through onResult to the listener.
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

public class ChangePhoneRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;
	private Map<String, String> params;
	/**
	 * Holds the same URL the constructor passes to super.
	 */
	public static String url = ApiUrls.modifyPhoneUrl;

	@Override
	protected void deliverResponse(Object arg0) {
		HttpResponse resp = (HttpResponse) arg0;
		this.onResult(resp);
	}

	public ChangePhoneRequest(HashMap<String, String> args,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.modifyPhoneUrl, errorListener);
		this.listener = listener;
		params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			// Android's JSONObject.put removes a key whose value is null, so an entry missing from
			// args is left out of the JSON rather than sent as null.
			json.put(ChangePhoneField.newphone.toString(),
					args.get(ChangePhoneField.newphone.toString()));
			json.put(ChangePhoneField.regfrom.toString(),
					args.get(ChangePhoneField.regfrom.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		// The token is read once, at construction, so a token stored later is not sent by this
		// instance.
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
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}

		try {
			JSONObject obj = new JSONObject(parsed);
			HttpResponse httpResponse = new HttpResponse();
			// A Status that is missing or not an integer throws and becomes a ParseError; Result
			// is kept as plain text.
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
		// The status is not checked here; callers must read getStatusCode to tell success from
		// failure.
		this.listener.onResponse(response);
	}
}
