/*
 * Posts JSON text supplied by the caller, with the saved user token, and passes the reply to the
 * listener as an HttpResponse. The constructor takes the json entry of args as it is, turns it
 * into text, and stores it with the token as the form parameters getParams returns. The reply is
 * decoded into status, error message and result text before onResult forwards it unchecked.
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

public class JsonPostRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;
	private Map<String, String> params;
	/**
	 * Holds the same URL the constructor passes to super.
	 */
	public static String url = ApiUrls.favoriteCancelUrl;

	@Override
	protected void deliverResponse(Object arg0) {
		HttpResponse resp = (HttpResponse) arg0;
		this.onResult(resp);
	}

	public JsonPostRequest(HashMap<String, Object> args, Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.favoriteCancelUrl, errorListener);

		this.listener = listener;
		params = new HashMap<String, String>();
		// String.valueOf turns any value into text, so a JSONObject is sent as its JSON text and a
		// missing entry as the text null.
		params.put("json", String.valueOf(args.get(PostField.json
				.toString())));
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
		// No status check here; the listener decides by getStatusCode.
		this.listener.onResponse(response);
	}
}
