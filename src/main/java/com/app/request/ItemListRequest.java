package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.ExtraInfo;
import com.garrolix.model.HttpResponse;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.LevelDbStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the label menu with a GET (the parent id is in labelListUrl). On Status 1 the array is
 * kept as "label_menu_db" under the parent id and the listener gets the parsed list; otherwise
 * it gets null.
 */
public class ItemListRequest extends BaseRequest {
	private final Listener<ArrayList<ExtraInfo>> listener;

	public ItemListRequest(Listener<ArrayList<ExtraInfo>> listener, ErrorListener errorListener) {
		super(Method.GET, null, ApiUrls.labelListUrl, errorListener);
		this.listener = listener;
	}

	@Override
	protected void onResult(HttpResponse response) {
		ArrayList<ExtraInfo> items = null;
		try {
			if (response.getStatusCode() == 1) {
				JSONArray array = new JSONArray(response.getResult());
				items = parseItems(array);
				JSONObject labelMap = new JSONObject();
				labelMap.put("55aa0e977d964abb06000001", array);
				LevelDbStore.putStringValue("label_menu_db", labelMap.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.listener.onResponse(items);
	}

	/**
	 * Label fields: id (the key the app looks labels up by), name, icon, keyword and items.
	 */
	public static ArrayList<ExtraInfo> parseItems(JSONArray array) throws JSONException {
		ArrayList<ExtraInfo> result = new ArrayList<ExtraInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			ExtraInfo info = new ExtraInfo();
			info.setFootnote(JsonUtil.getString(json, "id"));
			info.setSubtitle(JsonUtil.getString(json, "name"));
			info.setCaption(JsonUtil.getString(json, "icon"));
			info.setHeadline(JsonUtil.getString(json, "keyword"));
			info.setAttachments(JsonUtil.getJSONArray(json, "items"));
			result.add(info);
		}
		return result;
	}
}
