/*
 * Loads one page of the signed-in user's own or favourite widgets; both public methods route to
 * fetch with their own endpoint. fetch builds the paging JSON, posts it through TokenJsonRequest
 * (with the stored user token when one exists) and queues it on the shared VolleyManager. A Status
 * 1 reply is turned into PlaceInfo2 items by WidgetListRequest.parseWidgetArray, while a non-1
 * Status, a JSONException while parsing or a Volley error each end in onFailure(null).
 */
package com.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.request.TokenJsonRequest;
import com.app.request.WidgetListRequest;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.PlaceInfo2;
import com.garrolix.net.Callback;
import com.garrolix.net.VoteApi;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.JsonUtil;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's posts and favourites, a page of limit items older than time (empty for
 * the first page). Result is {"total":int,"widgets":[...]}; every item gets total as its rank.
 */
public class ItemListApi implements VoteApi {

    @Override
    public void fetchMyWidgets(String limit, String time, Callback callback) {
        fetch(ApiUrls.widgetListUserUrl, limit, time, callback);
    }

    @Override
    public void fetchFavorites(String limit, String time, Callback callback) {
        fetch(ApiUrls.favoriteListUrl, limit, time, callback);
    }

    /**
     * limit must be integer text, since only JSONException is caught here and a
     * NumberFormatException from parseInt leaves fetch; time, when non-empty, must parse as a
     * long. Example: limit "20" with time "" sends {"limit":20}, and with time "1500" sends
     * {"limit":20,"timestamp":1500}.
     */
    private void fetch(String url, String limit, String time, final Callback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("limit", Integer.parseInt(limit));
            if (!TextUtils.isEmpty(time)) {
                json.put("timestamp", Long.parseLong(time));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TokenJsonRequest request = new TokenJsonRequest(url, json, new Response.Listener<HttpResponse>() {
            @Override
            public void onResponse(HttpResponse response) {
                try {
                    if (response.getStatusCode() == 1) {
                        JSONObject result = new JSONObject(response.getResult());
                        ArrayList<PlaceInfo2> items = WidgetListRequest.parseWidgetArray(JsonUtil.getJSONArray(result, "widgets"));
                        for (PlaceInfo2 item : items) {
                            item.setRank(JsonUtil.getInt(result, "total"));
                        }
                        callback.onSuccess(items);
                        // Returning here keeps a delivered page from also reaching onFailure
                        // below.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onFailure(null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(null);
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }
}
