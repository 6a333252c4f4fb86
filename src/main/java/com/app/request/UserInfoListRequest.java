/*
 * Fetches one user's details with a GET whose only parameter is the token in the query string, so
 * getParams returns null and there is no body. The reply's Result is hex-decrypted with the DES
 * key before it is stored in an HttpResponse, and a failed decryption or malformed envelope
 * becomes a ParseError. On delivery, onResult reads the decrypted text as a single JSON object and
 * parseUserInfoList turns it into a one-element TrackInfo list for the listener.
 */
package com.app.request;

import android.annotation.TargetApi;
import android.os.Build;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.TrackInfo;
import com.garrolix.util.CryptoUtil;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoListRequest extends BaseRequest {
	private final Response.Listener<ArrayList<TrackInfo>> listener;
	private HashMap<String, String> params;
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void deliverResponse(Object object) {
		HttpResponse response = (HttpResponse) object;
		onResult(response);
	}
	
	public UserInfoListRequest(HashMap<String, String> params,
			Response.Listener<ArrayList<TrackInfo>> listener, Response.ErrorListener errorListener) {
		super(Method.GET,params,ApiUrls.contactDetailUserUrl, errorListener);
		this.listener = listener;
		this.params = params;
	}

	@Override
	public String getUrl() {
		// The token is appended without URL encoding; if the map has no token, string
		// concatenation writes the text null into the URL.
		String par = "?token=" + params.get("token");
		String url = ApiUrls.contactDetailUserUrl + par;
		// the token stays out of the log
		Logger.log("DDUserInfoListRequest",ApiUrls.contactDetailUserUrl);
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
		Response<HttpResponse> result;
		try {
			JSONObject json = new JSONObject(parsed);
			Logger.log("DDUserInfoListRequest", json.toString());
			HttpResponse hRep = new HttpResponse();
			hRep.setStatusCode(Integer.parseInt(json.getString("Status")));
			hRep.setErrorMessage(json.getString("ErrorMessage"));
			String jsonStr = json.getString("Result");
			// decryptHexToString signals failure by returning null, which the next check turns
			// into an error instead of a success with no result.
			jsonStr = CryptoUtil.decryptHexToString(jsonStr, "YOUR_DES_KEY");
			if(jsonStr==null){
				Logger.log("DDUserInfoListRequest", "json is wrong!");
				result = Response.error(new ParseError(new Exception(
						"json is wrong!")));
			}else{
				hRep.setResult(jsonStr);
				result = Response.success(hRep,
						HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (Exception e) {
			Logger.log("DDUserInfoListRequest",e.getMessage());
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onResult(HttpResponse response) {
		try {
			// Result must be one JSON object, not an array; a JSONException here goes to
			// deliverError, so the error listener is told and the success listener is not called.
			JSONObject hisJson = new JSONObject(response.getResult());
			ArrayList<TrackInfo> hisArray = parseUserInfoList(hisJson);
            this.listener.onResponse(hisArray);
        } catch (JSONException e) {
			e.printStackTrace();
			Logger.log("DDUserInfoListRequest",e.getMessage());
			deliverError(new ParseError(e));
		}
	}
	
	/**
	 * Always returns a list of exactly one entry, built from the top-level object. User fields are
	 * stored in unrelated TrackInfo slots by a fixed mapping, for example familyname into the
	 * cover URL and phone read as a long into the timestamp, so readers of the list must use the
	 * same mapping.
	 */
	public static ArrayList<TrackInfo> parseUserInfoList(JSONObject json){
		ArrayList<TrackInfo> userList = new ArrayList<TrackInfo>();
		TrackInfo userInfo = new TrackInfo();
		userInfo.setTitle(JsonUtil.getString(json, "id"));
		userInfo.setArtist(JsonUtil.getString(json, "userid"));
		userInfo.setAlbum(JsonUtil.getString(json, "binduserid"));
		userInfo.setDurationMs(JsonUtil.getLong(json, "time"));
		userInfo.setTrackNumber(JsonUtil.getInt(json, "status"));
		userInfo.setCoverUrl(JsonUtil.getString(json, "familyname"));
		userInfo.setGenre(JsonUtil.getString(json, "givenname"));
		userInfo.setRating(JsonUtil.getInt(json, "sex"));
		userInfo.setTimestamp(JsonUtil.getLong(json, "phone"));
		userInfo.setSource(JsonUtil.getString(json, "banner"));
		userInfo.setLyricsUrl(JsonUtil.getString(json, "hometown"));
		userInfo.setFilePath(JsonUtil.getString(json, "permanentaddress"));
		userInfo.setChecksum(JsonUtil.getString(json, "birthday"));
		userInfo.setMimeType(JsonUtil.getString(json, "mail"));
		userInfo.setBitrate(JsonUtil.getInt(json, "integral"));
		userList.add(userInfo);
		return userList;
	}
}
