/*
 * Loads one widget's detail with a POST whose form carries the caller's json value and, when one
 * is stored, the user token. The reply's Result is hex-decrypted, then parseWidgetDetail maps the
 * decrypted object, including its nested excontent and authorinfo parts, onto a PlaceInfo2 and
 * caches the raw text and fetch time in LevelDbStore keyed by the widget id. onResult copies the
 * status code and error message into the category and name fields before handing the result, or
 * null on a parse failure, to the listener.
 */
package com.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baidu.mapapi.model.LatLng;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.PlaceInfo2;
import com.garrolix.util.CryptoUtil;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.LevelDbStore;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetDetailRequest extends BaseRequest {
	public static String url = ApiUrls.widgetFindAltUrl2;
	private final Response.Listener<PlaceInfo2> listener;
	private Map<String, String> params;
	@Override
	protected void deliverResponse(Object object) {
		HttpResponse response = (HttpResponse) object;
		onResult(response);
	}

	public WidgetDetailRequest(HashMap<String, Object> requestParams,Response.Listener<PlaceInfo2> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST,requestParams,ApiUrls.widgetFindAltUrl2, errorListener);
		this.listener = listener;
		params = new HashMap<String, String>();
		// String.valueOf turns a missing json entry into the text null rather than leaving the
		// field out.
		params.put(RequestKey.json.toString(), String.valueOf(requestParams.get(DetailKey.json.toString())));
		// The token field is sent only if a userToken was saved; otherwise the form carries just
		// json.
		if(LevelDbStore.contains("userToken")){
			params.put(RequestKey.token.toString(), LevelDbStore.getString("userToken"));
		}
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
		Response<HttpResponse> result;
		try {
			JSONObject json = new JSONObject(parsed);
			HttpResponse hRep = new HttpResponse();
			hRep.setStatusCode(Integer.parseInt(json.getString("Status")));
			hRep.setErrorMessage(json.getString("ErrorMessage"));
			String jsonStr = json.getString("Result");
			jsonStr = CryptoUtil.decryptHexToString(jsonStr,"YOUR_DES_KEY");
			if(jsonStr==null){
				result = Response.error(new ParseError(new Exception(
						"json is wrong!")));
			}else{
				hRep.setResult(jsonStr);
				result = Response.success(hRep,
						HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (Exception e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}
	@Override
	protected void onResult(HttpResponse response) {
		// Category and name double as carriers for the status code and server message, replacing
		// the -1 and null defaults set by the parser.
		PlaceInfo2 info = parseWidgetDetail(response.getResult());
		if(info!=null){
			info.setCategory(response.getStatusCode());
			info.setName(response.getErrorMessage());
		}
        // A parse failure reaches the success listener as null, not the error listener, so callers
        // must check for it.
        this.listener.onResponse(info);
	}
	
	public static PlaceInfo2 parseWidgetDetail(String jStr){
		PlaceInfo2 info = new PlaceInfo2();
		try {
			JSONObject json = new JSONObject(jStr);
			info.setCategory(-1);
			info.setName(null);
			info.setAddress(JsonUtil.getString(json, "title"));
			info.setPhone(JsonUtil.getString(json, "description"));
			JSONArray imgArray = JsonUtil.getJSONArray(json,"labels");
			ArrayList<String> tags = new ArrayList<String>();
			// A null labels array leaves tags empty; each element is stored as its string form, so
			// numbers become text.
			for(int i=0;imgArray!=null&&i<imgArray.length();i++){
				tags.add(String.valueOf(imgArray.get(i)));
			}
			info.setTags(tags);
			info.setStartTime(JsonUtil.getLong(json, "writetime"));
			info.setEndTime(JsonUtil.getLong(json, "sorttimestamp"));
			info.setDistrict(JsonUtil.getString(json, "authorid"));
			info.setDistance(JsonUtil.getLong(json, "like"));
			info.setUpdateTime(JsonUtil.getLong(json, "read"));
			info.setRadius(JsonUtil.getLong(json, "favorite"));
			info.setViewCount(JsonUtil.getLong(json, "comments"));
			info.setCity(JsonUtil.getString(json, "categoryid"));
			info.setImageUrl(JsonUtil.getString(json, "cover"));
			info.setDetailUrl(JsonUtil.getString(json, "id"));
			info.setVisible(JsonUtil.getBoolean(json, "islocal"));
			info.setLevel(JsonUtil.getInt(json, "integral"));
			JSONObject excontent = JsonUtil.getJSONObject(json,"excontent");
			JSONObject descriptions = JsonUtil.getJSONObject(excontent,"descriptions");
			info.setExtras(JsonUtil.toMap(descriptions));
			JSONObject gps = JsonUtil.getJSONObject(excontent,"gps");
			if(gps!=null){
				JSONArray arr = JsonUtil.getJSONArray(gps,"address");
				if(arr!=null){
					// address is a two-value array read as latitude then longitude; fewer than two
					// numbers throws JSONException, which discards the whole result, not just the
					// location.
					double lat = arr.getDouble(0);
					double lng = arr.getDouble(1);
					LatLng address = new LatLng(lat,lng);
					info.setLocation(address);
				}
			}
			JSONObject labels = JsonUtil.getJSONObject(excontent,"labels");
			info.setMetadata(JsonUtil.toMap(labels));
			JSONObject place = JsonUtil.getJSONObject(excontent,"place");
			info.setLabel(JsonUtil.getString(place, "city"));
			info.setDescription(JsonUtil.getString(place, "country"));
			info.setKeyword(JsonUtil.getString(place, "political"));
			info.setBrand(JsonUtil.getString(place, "sublocality"));
			info.setHint(JsonUtil.getString(place, "placeid"));
			info.setStreet(JsonUtil.getString(excontent, "address"));
			info.setThumbnailUrl(JsonUtil.getString(excontent, "phone"));
			info.setPostalCode(JsonUtil.getString(excontent, "singlepay"));
			info.setProvince(JsonUtil.getString(excontent, "opentime"));
			JSONObject userInfo = JsonUtil.getJSONObject(json,"authorinfo");
			info.setSourceId(JsonUtil.getString(userInfo, "photo"));
			info.setShareUrl(JsonUtil.getString(userInfo, "name"));
			info.setScore(JsonUtil.getInt(userInfo, "identity"));
			info.setPriority(JsonUtil.getInt(json, "essence"));
			info.setSelected(JsonUtil.getBoolean(json, "islike"));
			info.setEnabled(JsonUtil.getBoolean(json, "isfavorite"));
			// save history
			LevelDbStore.putStringValue(info.getDetailUrl()+"widgetdetail", jStr);
			LevelDbStore.putLong(info.getDetailUrl()+"widgettime", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSONException yields null, so no partly filled object reaches onResult.
			info = null;
		}
		return info;
	}

}
