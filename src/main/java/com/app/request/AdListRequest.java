/*
 * Fetches the cover ad list with a GET that has no parameters, and turns each ad object in the
 * reply into a StringTriple of id, description and link. parseNetworkResponse decodes the body
 * into an HttpResponse. When the status is 1 and Result is not empty, it also saves the raw Result
 * text under the "ad" key of LevelDbStore before delivery. deliverResponse passes that
 * HttpResponse to onResult, which reparses Result as a JSON array through parseAds and calls the
 * listener, or sends a ParseError to the error listener.
 */
package com.app.request;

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
import com.garrolix.model.HttpResponse;
import com.garrolix.model.StringTriple;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.LevelDbStore;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListRequest extends BaseRequest {
	private final Listener<ArrayList<StringTriple>> adListener;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void deliverResponse(Object arg0) {
		// The object Volley delivers is the one parseNetworkResponse wrapped in Response.success,
		// always an HttpResponse here, so the cast holds.
		HttpResponse resp = (HttpResponse) arg0;
		this.onResult(resp);
	}
	public AdListRequest(Listener<ArrayList<StringTriple>> listener,
			ErrorListener errorListener) {
		// The empty second argument and the null from getParams mean the request carries no
		// parameters; only the cover list URL is fetched.
		super(Method.GET, "", ApiUrls.coverListUrl, errorListener);
		this.adListener = listener;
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
			HttpResponse httpResponse = new HttpResponse();
			// getString yields the Status value as text, so both a number and a quoted number
			// parse; a missing key or non-numeric text throws and ends in the ParseError below.
			httpResponse.setStatusCode(Integer.parseInt(obj.getString("Status")));
			httpResponse.setErrorMessage(obj.getString("ErrorMessage"));
			httpResponse.setResult(obj.getString("Result"));
			// cache a successful, non-empty ad list locally
			if (httpResponse.getStatusCode() == 1
					&& ! TextUtils.isEmpty(httpResponse.getResult())) {
				// The cache write happens here, before onResult parses the array, so the stored
				// text is whatever Result held, valid ad array or not.
				LevelDbStore.putStringValue("ad", httpResponse.getResult());
			}
			return Response.success(httpResponse, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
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
			ArrayList<StringTriple> result = parseAds(arr);
			// The status code is not checked in onResult: any reply whose Result parses as an
			// array reaches the listener.
			this.adListener.onResponse(result);
		} catch (JSONException e) {
			e.printStackTrace();
			deliverError(new ParseError(e));
		}
	}
	/**
	 * Keeps array order; for example [{"id":"7","description":"Sale","link":"u"}] gives one triple
	 * ("7","Sale","u"). An element that is not an object makes getJSONObject throw a
	 * JSONException, which onResult turns into a ParseError.
	 */
	public static ArrayList<StringTriple> parseAds(JSONArray arr)
			throws JSONException {
		ArrayList<StringTriple> result = new ArrayList<StringTriple>();
		for (int i = 0; i < arr.length(); i++) {
			String id = JsonUtil.getString(arr.getJSONObject(i), "id");
			String description = JsonUtil.getString(arr.getJSONObject(i), "description");
			String link = JsonUtil.getString(arr.getJSONObject(i), "link");
			result.add(new StringTriple(id, description, link));
		}
		return result;
	}
}
