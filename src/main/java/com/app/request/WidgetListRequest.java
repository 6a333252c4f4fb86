/*
 * Lists widgets with a GET whose single query parameter, json, is a small JSON object built from
 * the limit and, for later pages, timestamp, timetype and essence. The reply's Result is
 * hex-decrypted into an HttpResponse, with failures turned into ParseError. On delivery,
 * parseResult reads the text as a JSON array, saves the raw text through HistoryApi, and
 * parseWidgetArray maps each element to a PlaceInfo2; the listener always receives a list,
 * possibly empty, never null.
 */
package com.app.request;

import java.net.URLEncoder;
import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.PlaceInfo2;
import com.garrolix.net2.HistoryApi;
import com.garrolix.util.CryptoUtil;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetListRequest extends BaseRequest {
	private final Response.Listener<ArrayList<PlaceInfo2>> listener;
	private HashMap<String,String> params;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void deliverResponse(Object object) {
		HttpResponse response = (HttpResponse) object;
		onResult(response);
	}
	
	public WidgetListRequest(HashMap<String,String> params,Response.Listener<ArrayList<PlaceInfo2>> listener,Response.ErrorListener errorListener) {
		super(Method.GET,params,ApiUrls.widgetListUrl, errorListener);
		this.params = params;
		this.listener = listener;
	}

	@Override
	public String getUrl() {
		String url;
		// isEmpty is true for both a missing and an empty timestamp, and either selects the
		// first-page form with limit alone.
		if (TextUtils.isEmpty(params.get("timestamp"))) {
			// Values are pasted in unquoted, so they must already be JSON literals such as
			// numbers, and a missing one becomes JSON null. For limit 20 the query is
			// ?json=%7B%22limit%22%3A20%7D. The one-argument encode uses the platform default
			// charset.
			String par = "?json=" + URLEncoder.encode("{\"limit\":"+params.get("limit")+"}");
			url = ApiUrls.widgetListUrl + par;
		}else{
			String par = "?json=" + URLEncoder.encode("{\"limit\":" + params.get("limit") 
					+ ",\"timestamp\":"+ params.get("timestamp") 
					+ ",\"timetype\":"+ params.get("timetype")
					+ ",\"essence\":"+ params.get("essence")+"}");
			url = ApiUrls.widgetListUrl + par;
		}
		Logger.log("DDWidgetListRequest",url);
		return url;
	}

	@Override
	protected Map<String, String> getParams() {
		// Returning null means no form body; everything travels in the URL built above.
		return null;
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
		Response<HttpResponse> result;
		try {
			JSONObject json = new JSONObject(parsed);
			Logger.log("DDWidgetListRequest",json.toString());
			HttpResponse hRep = new HttpResponse();
			hRep.setStatusCode(Integer.parseInt(json.getString("Status")));
			hRep.setErrorMessage(json.getString("ErrorMessage"));
			String jsonStr = json.getString("Result");
			jsonStr = CryptoUtil.decryptHexToString(jsonStr,"YOUR_DES_KEY");
			if(jsonStr==null){
				Logger.log("DDWidgetListRequest", "json is wrong!");
				result = Response.error(new ParseError(new Exception(
						"json is wrong!")));
			}else{
				hRep.setResult(jsonStr);
				result = Response.success(hRep,
						HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (Exception e) {
			Logger.log("DDWidgetListRequest",e.getMessage());
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onResult(HttpResponse response) {
		ArrayList<PlaceInfo2> result = parseResult(response);
        this.listener.onResponse(result);
	}
	
	private ArrayList<PlaceInfo2> parseResult(HttpResponse response) {
		ArrayList<PlaceInfo2> result;
		try {
			// The raw text is saved only after it has parsed as an array, so malformed results
			// never reach the history store.
			JSONArray hisArray = new JSONArray(response.getResult());
			if(response.getResult()!=null){
				HistoryApi historyApi = new HistoryApi();
				historyApi.saveWidgetList(response.getResult());
			}
			
			result = parseWidgetArray(hisArray);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ArrayList<PlaceInfo2>();
			Logger.log("DDWidgetListRequest",e.getMessage());
		}
		
		return result;
	}
	
	public static ArrayList<PlaceInfo2> parseWidgetArray(JSONArray histories){
		ArrayList<PlaceInfo2> result = new ArrayList<PlaceInfo2>();
		// A null array gives an empty list. Each element is handled in its own try, so one bad
		// entry is logged and skipped while the rest are kept.
		for(int i=0;histories!=null&&i<histories.length();i++){
			try{
				// An element that is not a JSON object fails the cast and is skipped.
				JSONObject json = (JSONObject) histories.get(i);
				PlaceInfo2 info = new PlaceInfo2();
				info.setDistance(JsonUtil.getLong(json, "like"));
				info.setUpdateTime(JsonUtil.getLong(json, "read"));
				info.setRadius(JsonUtil.getLong(json, "favorite"));
				info.setViewCount(JsonUtil.getLong(json, "comments"));
				info.setAddress(JsonUtil.getString(json, "title"));
				info.setPhone(JsonUtil.getString(json, "description"));
				JSONArray imgArray = JsonUtil.getJSONArray(json,"labels");
				ArrayList<String> tags = new ArrayList<String>();
				for(int j=0;imgArray!=null&&j<imgArray.length();j++){
					tags.add(String.valueOf(imgArray.get(j)));
				}
				info.setTags(tags);
				info.setStartTime(JsonUtil.getLong(json, "writetime"));
				info.setEndTime(JsonUtil.getLong(json, "sorttimestamp"));
				info.setDistrict(JsonUtil.getString(json, "authorid"));
				info.setCity(JsonUtil.getString(json, "categoryid"));
				info.setImageUrl(JsonUtil.getString(json, "cover"));
				info.setDetailUrl(JsonUtil.getString(json, "id"));
				info.setVisible(JsonUtil.getBoolean(json, "islocal"));
				// premodifytime is read only in this list mapping; parseWidgetDetail does not set
				// the expire time.
				info.setExpireTime(JsonUtil.getLong(json, "premodifytime"));
				JSONObject place = JsonUtil.getJSONObject(json,"place");
				info.setLabel(JsonUtil.getString(place, "city"));
				info.setDescription(JsonUtil.getString(place, "country"));
				info.setKeyword(JsonUtil.getString(place, "political"));
				info.setBrand(JsonUtil.getString(place, "sublocality"));
				info.setHint(JsonUtil.getString(place, "placeid"));
				// Here street comes from place.address, whereas parseWidgetDetail reads it from
				// excontent.address, so the two parsers fill street from different sources.
				info.setStreet(JsonUtil.getString(place, "address"));
				JSONObject userInfo = JsonUtil.getJSONObject(json,"authorinfo");
				info.setSourceId(JsonUtil.getString(userInfo, "photo"));
				info.setShareUrl(JsonUtil.getString(userInfo, "name"));
				info.setScore(JsonUtil.getInt(userInfo, "identity"));
				info.setPriority(JsonUtil.getInt(json, "essence"));
				result.add(info);
			}catch(Exception e){
				e.printStackTrace();
				Logger.log("DDWidgetListRequest",e.getMessage());
			}
		}
		return result;
	}
}
