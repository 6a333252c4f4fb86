package com.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;
import com.garrolix.util.CryptoUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the SearchParam2 keys from postDatas as one "json" form field and delivers the decrypted
 * result.
 */
public class SearchRequest extends BaseRequest {

	public static String searchUrl = ApiUrls.widgetFindV2Url;
	private final Response.Listener<HttpResponse> successListener;
	private Map<String, String> params;

	public SearchRequest(HashMap<String, Object> postDatas,
			Response.Listener<HttpResponse> successListener,
			Response.ErrorListener errorListener) {

		super(Method.POST, postDatas, ApiUrls.widgetFindV2Url, errorListener);

		this.successListener = successListener;
		params = new HashMap<String, String>();

		JSONObject json = new JSONObject();
		try {
			// Keys missing from postDatas are skipped, so an empty map posts "{}".
			if (postDatas.containsKey(SearchParam2.mode.toString())) {
				json.put(SearchParam2.mode.toString(), postDatas.get(SearchParam2.mode.toString()));
			}
			if (postDatas.containsKey(SearchParam2.key.toString())) {
				json.put(SearchParam2.key.toString(), postDatas.get(SearchParam2.key.toString()));
			}
			if (postDatas.containsKey(SearchParam2.limit.toString())) {
				json.put(SearchParam2.limit.toString(), postDatas.get(SearchParam2.limit.toString()));
			}
			if (postDatas.containsKey(SearchParam2.begin.toString())) {
				json.put(SearchParam2.begin.toString(), postDatas.get(SearchParam2.begin.toString()));
			}

		} catch (JSONException e) {
			// The JSON error is logged only, and the request is still built with the keys added so
			// far.
			e.printStackTrace();
		}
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

		String jsonString = null;
		try {
			// Uses the header charset, or ISO-8859-1 when the headers give none.
			jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			jsonString = new String(response.data);
		}

		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			HttpResponse httpResonse = new HttpResponse();
			// Status must be a numeric string, and anything else ends in a ParseError.
			httpResonse.setStatusCode(Integer.parseInt(jsonObj.getString("Status")));
			httpResonse.setErrorMessage(jsonObj.getString("ErrorMessage"));

			// The hex Result must decrypt, and a null outcome is returned as a ParseError.
			String result = CryptoUtil.decryptHexToString(jsonObj.getString("Result"), "YOUR_CRYPT_KEY");
			if (result == null) {
				return Response.error(new ParseError(new Exception("json is wrong!")));
			} else {
				httpResonse.setResult(result);
				return Response.success(httpResonse,
						HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (Exception e) {
			// Missing fields, malformed JSON and decryption errors all reach the error listener as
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
		// The cast relies on success responses always being HttpResponse.
		onResult((HttpResponse) response);
	}
}
