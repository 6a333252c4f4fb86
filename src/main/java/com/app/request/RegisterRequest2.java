/*
 * Sends a POST to the forget-password URL whose form body is one field, json, holding the uid,
 * phone and regfrom values copied from the caller's map. Volley calls parseNetworkResponse to turn
 * the reply's Status, ErrorMessage and Result into an HttpResponse, then deliverResponse hands it
 * through onResult to the listener. Unlike the other requests here, Result is kept as received,
 * with no decryption.
 */
package com.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest2 extends BaseRequest {
	public static String url = ApiUrls.forgetPasswordUrl;
	private final Response.Listener<HttpResponse> listener;
	private Map<String, String> params;

	@Override
	protected void deliverResponse(Object object) {
		HttpResponse response = (HttpResponse) object;
		onResult(response);
	}
	
	public RegisterRequest2(HashMap<String, String> requestParams,Response.Listener<HttpResponse> listener, Response.ErrorListener errorListener) {
		super(Method.POST,requestParams,ApiUrls.forgetPasswordUrl, errorListener);
		this.listener = listener;
		params = new HashMap<String, String>();
		JSONObject jParam = new JSONObject();
		try {
			// A key missing from requestParams gives null, and org.json's put with a null value
			// removes the name, so that field is simply left out of the JSON.
			jParam.put(RegisterKey2.uid.toString(),requestParams.get(RegisterKey2.uid.toString()));
			jParam.put(RegisterKey2.phone.toString(), requestParams.get(RegisterKey2.phone.toString()));
			jParam.put(RegisterKey2.regfrom.toString(), requestParams.get(RegisterKey2.regfrom.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", jParam.toString());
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
		Response<HttpResponse> result;
		try {
			JSONObject json = new JSONObject(parsed);
			HttpResponse hRep = new HttpResponse();
			// Status arrives as a string; a missing key or a non-numeric value throws and falls to
			// the catch below, becoming a ParseError.
			hRep.setStatusCode(Integer.parseInt(json.getString("Status")));
			hRep.setErrorMessage(json.getString("ErrorMessage"));
			String jsonStr = json.getString("Result");
			hRep.setResult(jsonStr);
			result = Response.success(hRep,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
