/*
 * Supplies the label menu as a list of ExtraInfo, either from the network through ItemListRequest
 * or from JSON text kept in LevelDbStore under one key. loadLabelMenu picks the source, and the
 * other three methods share that key. saveLabelMenu is the only writer here, so the stored branch
 * can only succeed after a caller has saved the menu JSON. Each path reports once and tolerates a
 * null callback.
 */
package com.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrolix.net.Callback;
import com.garrolix.net.SwitchApi;
import com.app.request.ItemListRequest;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Logger;
import com.garrolix.model.ExtraInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelMenuRepository implements SwitchApi {
    @Override
    public void loadLabelMenu(boolean preferCache, final Callback callback) {
        // The request is made when preferCache is false or nothing is stored; the stored menu is
        // read only when preferCache is set and the key exists.
        if (!preferCache || !hasLabelMenu()) {
            ItemListRequest request = new ItemListRequest(new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    // The unchecked cast assumes ItemListRequest delivers an ArrayList of
                    // ExtraInfo. Any other non-null type throws ClassCastException here instead of
                    // reaching the callback.
                    ArrayList<ExtraInfo> extraList = (ArrayList<ExtraInfo>) response;
                    // A null list from the request reaches onFailure.
                    if (extraList != null && callback != null) {
                        callback.onSuccess(extraList);
                    } else if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error is only logged here. The callback gets null rather than the
                    // VolleyError, so callers cannot tell a network error apart from an empty
                    // reply.
                    Logger.log("NetWork", error.getMessage());
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            });
            VolleyManager.getInstance().addRequest(request);
        } else {
            String json = getCachedLabelMenu();
            JSONObject labelMap = null;
            try {
                labelMap = new JSONObject(json);
                // The stored text must be a JSON object that holds the menu array under this fixed
                // key. A missing key or a non-array value throws JSONException and ends in
                // onFailure.
                JSONArray array = labelMap.getJSONArray("55aa0e977d964abb06000001");
                ArrayList<ExtraInfo> categories = ItemListRequest.parseItems(array);
                if (categories != null && callback != null) {
                    callback.onSuccess(categories);
                } else {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure(null);
                }
            }
        }
    }

    /**
     * Replaces any previous menu. The string must be the JSON object that the stored branch of
     * loadLabelMenu parses, or later loads will fail.
     */
    public void saveLabelMenu(String json) {
        LevelDbStore.putStringValue("label_menu_db", json);
    }

    @Override
    public boolean hasLabelMenu() {
        return LevelDbStore.contains("label_menu_db");
    }

    public String getCachedLabelMenu() {
        return LevelDbStore.getString("label_menu_db");
    }
}
