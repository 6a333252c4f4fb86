/*
 * Loads the items of a topic by POSTing one form field, json, assembled from the topic_itemid,
 * limit and skip entries of the caller's map. On Volley's worker thread the reply envelope is
 * parsed and its hex-encoded Result is decrypted into plain text. The resulting HttpResponse then
 * travels through deliverResponse and onResult to the success listener. Any parsing or decryption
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

public class TopicItemsRequest extends BaseRequest {

	/**
	 * Not read by the constructor, which passes ApiUrls.widgetListTopicItemUrl directly.
	 */
	public static String topicUrl = ApiUrls.widgetListTopicItemUrl;
	private final Response.Listener<HttpResponse> successListener;
	private Map<String, String> params;

	public TopicItemsRequest(HashMap<String, Object> postDatas,
			Response.Listener<HttpResponse> successListener,
			Response.ErrorListener errorListener) {

		super(Method.POST, postDatas, ApiUrls.widgetListTopicItemUrl,
				errorListener);

		this.successListener = successListener;
		params = new HashMap<String, String>();

		JSONObject json = new JSONObject();
		try {
			// Paging uses skip rather than begin; for example {topic_itemid=7, limit=10, skip=20}
			// sends {"topic_itemid":7,"limit":10,"skip":20}.
			if (postDatas.containsKey(TopicParam.topic_itemid.toString())) {
				json.put(TopicParam.topic_itemid.toString(),
						postDatas.get(TopicParam.topic_itemid.toString()));
			}
			if (postDatas.containsKey(TopicParam.limit.toString())) {
				json.put(TopicParam.limit.toString(),
						postDatas.get(TopicParam.limit.toString()));
			}
			if (postDatas.containsKey(TopicParam.skip.toString())) {
				json.put(TopicParam.skip.toString(),
						postDatas.get(TopicParam.skip.toString()));
			}

		} catch (JSONException e) {
			// An exception here stops later puts, but the JSON gathered so far is still sent.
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
			jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// The platform default charset is used only when the declared charset is unsupported.
			jsonString = new String(response.data);
		}

		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			HttpResponse httpResonse = new HttpResponse();
			httpResonse.setStatusCode(Integer.parseInt(jsonObj
					.getString("Status")));
			httpResonse.setErrorMessage(jsonObj.getString("ErrorMessage"));

			// The decrypted text replaces the raw Result, and a null from decryption makes the
			// request fail instead of succeed.
			String result = CryptoUtil.decryptHexToString(
					jsonObj.getString("Result"), "YOUR_CRYPT_KEY");
			if (result == null) {
				return Response.error(new ParseError(new Exception("json is wrong!")));
			} else {
				httpResonse.setResult(result);
				return Response.success(httpResonse,
						HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (Exception e) {
			// This catches invalid JSON, absent keys, a non-integer Status and exceptions thrown
			// by decryption.
			return Response.error(new ParseError(e));
		}

	}

	@Override
	protected void onResult(HttpResponse response) {
		successListener.onResponse(response);
	}

	@Override
	protected void deliverResponse(Object response) {
		// The cast is valid because every success from parseNetworkResponse wraps an HttpResponse.
		onResult((HttpResponse) response);
	}
}
