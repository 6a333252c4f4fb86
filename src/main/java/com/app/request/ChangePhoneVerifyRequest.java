/*
 * Posts the new phone number together with the verification codes for the old and new numbers, and
 * passes the server's reply to the listener as an HttpResponse. The constructor packs the three
 * args entries into one JSON string. It stores that string, plus the saved user token, as the form
 * parameters getParams returns. parseNetworkResponse decodes the body into status, error message
 * and result text, and deliverResponse forwards it through onResult.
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

public class ChangePhoneVerifyRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;
	private Map<String, String> params;
	public static String url = ApiUrls.verifyModifyPhoneUrl;

	@Override
	protected void deliverResponse(Object arg0) {
		HttpResponse resp = (HttpResponse) arg0;
		this.onResult(resp);
	}

	public ChangePhoneVerifyRequest(HashMap<String, String> args,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.verifyModifyPhoneUrl, errorListener);
		this.listener = listener;
		params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			// A missing args entry is null and put removes that key, so the server receives only
			// the fields that were supplied.
			json.put(ChangePhoneVerifyField.newphone.toString(), args.get(ChangePhoneVerifyField.newphone.toString()));
			json.put(ChangePhoneVerifyField.oldphonevcode.toString(), args.get(ChangePhoneVerifyField.oldphonevcode.toString()));
			json.put(ChangePhoneVerifyField.newphonevcode.toString(), args.get(ChangePhoneVerifyField.newphonevcode.toString()));
		} catch (JSONException e) {
			// put throws only for a null key or a non-finite number, so with these string values
			// this catch is not expected to run.
			e.printStackTrace();
		}
		params.put("json", json.toString());
		// Read at construction, like the token in the other POST requests of this package except
		// LoginRequest2.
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
		// A reply with a failure status still goes to the success listener, which must check
		// getStatusCode.
		this.listener.onResponse(response);
	}
}
