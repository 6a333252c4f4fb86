package com.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garrolix.model.HttpResponse;
import com.garrolix.util.CryptoUtil;
import com.garrolix.util.LevelDbStore;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the app's Volley requests. Subclasses give the url, the form fields and the listener;
 * this parses the {Status, ErrorMessage, Result} reply. With cryptKey set, Result is hex text
 * decrypted with that key.
 */
public abstract class BaseRequest extends Request {
	protected Map<String, String> params;
	protected String cryptKey;

	public BaseRequest(int method, Object postData, String url,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
	}

	/**
	 * Form fields "json" (the JSON text) and, with withToken, "token" (the stored user token, when
	 * there is one).
	 */
	protected void putJson(Object json, boolean withToken) {
		params = new HashMap<String, String>();
		if (json != null) {
			params.put("json", json.toString());
		}
		if (withToken && LevelDbStore.getString("userToken") != null) {
			params.put("token", LevelDbStore.getString("userToken"));
		}
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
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
			httpResponse.setStatusCode(Integer.parseInt(obj.getString("Status")));
			httpResponse.setErrorMessage(obj.getString("ErrorMessage"));
			String result = obj.getString("Result");
			if (cryptKey != null) {
				result = CryptoUtil.decryptHexToString(result, cryptKey);
				if (result == null) {
					return Response.error(new ParseError(new Exception("json is wrong!")));
				}
			}
			httpResponse.setResult(result);
			return Response.success(httpResponse,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(Object response) {
		onResult((HttpResponse) response);
	}

	protected abstract void onResult(HttpResponse response);
}
