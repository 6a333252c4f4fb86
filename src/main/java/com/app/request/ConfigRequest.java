/*
 * Fetches configuration from the topic-list endpoint with a POST that carries no input map and no
 * form fields. The reply envelope is parsed on Volley's worker thread into an HttpResponse. Its
 * Result string is kept exactly as received. deliverResponse forwards the HttpResponse through
 * onResult to the success listener, and parse failures go to the error listener as a ParseError.
 */
package com.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>读取配置数据</p>
 */
public class ConfigRequest extends BaseRequest{

	public static String configUrl = ApiUrls.topicListUrl;
	private final Response.Listener<HttpResponse> successListener;
	
	public ConfigRequest(
			Response.Listener<HttpResponse> successListener,
			Response.ErrorListener errorListener) {
		
		// There are no caller parameters, so null is passed for the post data.
		super(Method.POST, null, ApiUrls.topicListUrl, errorListener);
		
		this.successListener = successListener;
	}
	
	@Override
	protected Map<String, String> getParams() {
		// Returning null supplies no form fields for the POST.
		return null;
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
			// Unlike the encrypted-result requests, Result is stored here without decryption.
			httpResonse.setResult(jsonObj.getString("Result"));
			return Response.success(httpResonse,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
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
