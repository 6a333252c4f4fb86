/*
 * Posts a modification to the widget-modify endpoint with two form fields: a caller-supplied JSON
 * string and the stored user token. The reply is parsed on Volley's worker thread into an
 * HttpResponse whose Result is kept undecrypted. deliverResponse then hands that object through
 * onResult to the success listener, and malformed replies become a ParseError for the error
 * listener.
 */
package com.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;
import com.garrolix.util.LevelDbStore;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenPostRequest extends BaseRequest{
	
	public static String tokenPostUrl = ApiUrls.widgetModifyUrl;
	private final Response.Listener<HttpResponse> successListener;
	private Map<String, String> params;
	
	/**
	 * Unlike the other requests, the map holds strings because the JSON body arrives already
	 * serialized.
	 */
	public TokenPostRequest(HashMap<String, String> postDatas,
			Response.Listener<HttpResponse> successListener,
			Response.ErrorListener errorListener) {
		
		super(Method.POST, postDatas, ApiUrls.widgetModifyUrl, errorListener);
		
		this.successListener = successListener;
		params = new HashMap<String, String>();
		
		// The string under TokenParamKey.json is forwarded unchanged; if that key is absent, the
		// field's value is null.
		params.put("json", postDatas.get(TokenParamKey.json.toString()));
		// The token is read once here, so a token stored after construction is not sent by this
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

		String jsonString = null;
		try {
			jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			jsonString = new String(response.data);
		}

		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			HttpResponse httpResonse = new HttpResponse();
			httpResonse
					.setStatusCode(Integer.parseInt(jsonObj.getString("Status")));
			httpResonse.setErrorMessage(jsonObj.getString("ErrorMessage"));
			// Result is taken as plain text; this endpoint's reply is not decrypted.
			httpResonse.setResult(jsonObj.getString("Result"));
			return Response.success(httpResonse,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Missing Status, ErrorMessage or Result, or a non-numeric Status, all end here as a
			// ParseError.
			return Response.error(new ParseError(e));
		}
		
	}

	@Override
	protected void onResult(HttpResponse response) {
		successListener.onResponse(response);
	}
	
	@Override
	protected void deliverResponse(Object response) {
		onResult((HttpResponse) response);
	}

}
