/*
 * Loads the comments of one widget by GET and hands them to the listener as DetailInfo objects.
 * getUrl builds the address from args when the URL is requested, putting the widget id in the path
 * followed by a URL-encoded JSON query of limit and an optional timestamp. parseNetworkResponse
 * rejects a reply whose Result is empty. onResult parses the remaining Result as a JSON array and
 * copies ten fields of each comment into a DetailInfo before calling the listener. Any parsing
 * failure goes to the error listener as a ParseError.
 */
package com.app.request;

import java.net.URLEncoder;
import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.DetailInfo;
import com.garrolix.model.HttpResponse;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListRequest extends BaseRequest {

	/**
	 * Kept because getUrl reads widgetid, limit and timestamp from it each time the URL is built.
	 */
	private HashMap<String, String> args;
	private final Listener<ArrayList<DetailInfo>> listener;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void deliverResponse(Object arg0) {
		HttpResponse response = (HttpResponse) arg0;
		this.onResult(response);
	}

	public CommentListRequest(HashMap<String, String> args, Listener<ArrayList<DetailInfo>> listener, ErrorListener errorListener) {
		super(Method.GET, args, ApiUrls.commentsListUrl, errorListener);
		this.args = args;
		this.listener = listener;
	}

	/*
	 * Appends the widget id and a JSON query with the limit and, if given,
	 * the timestamp to the comment list URL.
	 */
	@Override
	public String getUrl() {
		String param = "";
		// A null or empty timestamp omits the field. Values are inserted without quotes, so limit
		// and timestamp must be number text for the query to be valid JSON. For example, widgetid
		// 42 and limit 20 give 42?json=%7B%22limit%22%3A20%7D.
		if (TextUtils.isEmpty(args.get("timestamp"))) {
			param += args.get("widgetid") + "?json="
					+ URLEncoder.encode("{\"limit\":" + args.get("limit") + "}");

		} else {
			// The one-argument URLEncoder.encode uses the platform default charset.
			param += args.get("widgetid") + "?json="
					+ URLEncoder.encode("{\"limit\":" + args.get("limit") + ","
					+ "\"timestamp\":" + args.get("timestamp") + "}");

		}

		String url = ApiUrls.commentsListUrl + param;
		Logger.log("DDCommentListRequest", url);
		return url;
	}

	@Override
	protected Map<String, String> getParams() {
		return null;
	}

	@Override
	protected Response<HttpResponse> parseNetworkResponse(NetworkResponse response) {
		super.parseNetworkResponse(response);
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}

		try {
			JSONObject obj = new JSONObject(parsed);
			Logger.log("DDCommentListRequest", obj.toString());
			HttpResponse httpResponse = new HttpResponse();
			httpResponse.setStatusCode(Integer.parseInt(obj
                    .getString("Status")));
			httpResponse.setErrorMessage(obj.getString("ErrorMessage"));

			String json = obj.getString("Result");
			// An empty Result counts as a failed reply even when Status reports success.
			if (TextUtils.isEmpty(json)) {
				Logger.log("DDCommentListRequest", "json is wrong!");
				return Response.error(new ParseError(new Exception("json is wrong!")));
			}else {
				httpResponse.setResult(json);
				return Response.success(httpResponse, HttpHeaderParser
						.parseCacheHeaders(response));
			}

		} catch (Exception e) {
			Logger.log("DDCommentListRequest", e.getMessage());
			return Response.error(new ParseError(e));
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onResult(HttpResponse response) {
		JSONArray arr;
		try {
			// If Result is not a JSON array, the error listener gets a ParseError.
			arr = new JSONArray(response.getResult());
			ArrayList<DetailInfo> result = new ArrayList<DetailInfo>();
			for (int i = 0; i < arr.length(); i++) {
				DetailInfo modelItem = new DetailInfo();
				// The JSONObject cast throws ClassCastException for an element that is not an
				// object. Keys land in differently named setters (username in setCode, content in
				// setPath, replyid in setDesc), so readers of DetailInfo must follow this same
				// mapping.
				modelItem.setLabel(JsonUtil.getString((JSONObject) arr.get(i), "widgetid"));
				modelItem.setTag(JsonUtil.getString((JSONObject) arr.get(i), "id"));
				modelItem.setNote(JsonUtil.getString((JSONObject) arr.get(i), "userid"));
				modelItem.setCode(JsonUtil.getString((JSONObject) arr.get(i), "username"));
				modelItem.setName(JsonUtil.getString((JSONObject) arr.get(i), "usericon"));
				modelItem.setPath(JsonUtil.getString((JSONObject) arr.get(i), "content"));
				// writetime is read as a long and useridentity as an int, through JsonUtil.
				modelItem.setTimestamp(JsonUtil.getLong((JSONObject) arr.get(i), "writetime"));
				modelItem.setDesc(JsonUtil.getString((JSONObject) arr.get(i), "replyid"));
				modelItem.setExtra(JsonUtil.getString((JSONObject) arr.get(i), "replyinfo"));
				modelItem.setCount(JsonUtil.getInt((JSONObject) arr.get(i), "useridentity"));

				result.add(modelItem);
			}
			this.listener.onResponse(result);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("DDCommentListRequest", e.getMessage());
			deliverError(new ParseError(e));
		}
	}
}
