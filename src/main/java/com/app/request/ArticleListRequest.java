/*
 * Sends a POST to the article-find endpoint with a single form field, json, built from the begin,
 * limit, key and mode entries of the caller's map, then parses the reply. Volley runs
 * parseNetworkResponse on a worker thread. It reads Status and ErrorMessage, decrypts the
 * hex-encoded Result into plain text, and packs all three into an HttpResponse. deliverResponse
 * then passes that object through onResult to the success listener. Any parse or decryption
 * failure becomes a ParseError for the error listener.
 */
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

public class ArticleListRequest extends BaseRequest {

	/**
	 * The constructor passes ApiUrls.widgetFindesUrl directly, so reassigning this field does not
	 * change where new requests go.
	 */
	public static String listUrl = ApiUrls.widgetFindesUrl;
	private final Response.Listener<HttpResponse> successListener;
	private Map<String, String> params;

	public ArticleListRequest(HashMap<String, Object> postDatas,
			Response.Listener<HttpResponse> successListener,
			Response.ErrorListener errorListener) {

		super(Method.POST, postDatas, ApiUrls.widgetFindesUrl, errorListener);

		this.successListener = successListener;
		params = new HashMap<String, String>();

		JSONObject json = new JSONObject();
		try {
			// Only the four ListParam keys are copied and other entries are ignored; for example
			// {begin=0, limit=20, extra=x} becomes {"begin":0,"limit":20}.
			if (postDatas.containsKey(ListParam.begin.toString())) {
				json.put(ListParam.begin.toString(),
						postDatas.get(ListParam.begin.toString()));
			}
			if (postDatas.containsKey(ListParam.limit.toString())) {
				json.put(ListParam.limit.toString(),
						postDatas.get(ListParam.limit.toString()));
			}
			if (postDatas.containsKey(ListParam.key.toString())) {
				json.put(ListParam.key.toString(),
						postDatas.get(ListParam.key.toString()));
			}
			if (postDatas.containsKey(ListParam.mode.toString())) {
				json.put(ListParam.mode.toString(),
						postDatas.get(ListParam.mode.toString()));
			}
		} catch (JSONException e) {
			// If a put throws, fields already added stay and later ones are skipped, and the
			// partial object is still sent.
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
			// The charset comes from the Content-Type header; the fallback below decodes with the
			// platform default instead.
			jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			jsonString = new String(response.data);
		}

		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			HttpResponse httpResonse = new HttpResponse();
			// getString coerces a numeric Status to text, so 0 and "0" both parse; non-numeric
			// text throws and ends in the ParseError below.
			httpResonse.setStatusCode(Integer.parseInt(jsonObj
					.getString("Status")));
			httpResonse.setErrorMessage(jsonObj.getString("ErrorMessage"));

			// A null from decryption is reported as a parse error rather than as a success with an
			// empty result.
			String result = CryptoUtil.decryptHexToString(jsonObj.getString("Result"),
					"YOUR_CRYPT_KEY");
			if (result == null) {
				return Response.error(new ParseError(new Exception("json is wrong!")));
			} else {
				httpResonse.setResult(result);
				return Response.success(httpResonse,
						HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (Exception e) {
			// Bad JSON, missing keys and exceptions from decryption all end here.
			return Response.error(new ParseError(e));
		}

	}

	@Override
	protected void onResult(HttpResponse response) {
		successListener.onResponse(response);
	}

	@Override
	protected void deliverResponse(Object response) {
		// The cast holds because parseNetworkResponse yields an HttpResponse on every success
		// path.
		onResult((HttpResponse) response);
	}
}
