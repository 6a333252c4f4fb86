/*
 * Loads cover ads, the emoji list and dialog ads through Volley requests, and reads stored copies
 * of them back from LevelDbStore under the keys ad, emojiList and ad_dialog. The load methods only
 * queue a request and hand the listener's value to the callback. The get methods read
 * synchronously and return null when nothing usable is stored.
 */
package com.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrolix.net.Callback;
import com.garrolix.net.UserApi;
import com.app.request.AdDialogRequest;
import com.app.request.AdListRequest;
import com.app.request.EmojiListRequest;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.LevelDbStore;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.StringTriple;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRepository implements UserApi {

    @Override
    public void loadCoverAds(final Callback callback) {
        // The callback must be non-null, because both listeners call it directly. A Volley error
        // reports onFailure(null) rather than a status response.
        AdListRequest adListRequest = new AdListRequest(new Response.Listener<ArrayList<StringTriple>>() {

            @Override
            public void onResponse(ArrayList<StringTriple> response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(null);
            }
        });
        VolleyManager.getInstance().addRequest(adListRequest);
    }

    @Override
    public ArrayList<StringTriple> getCoverAds() {
        // The contains check lets a missing entry return null without any parsing. A stored value
        // that is not a JSON array also ends in null, after the stack trace is printed.
        // AdListRequest.parseAds turns the stored array into the StringTriple list.
        if (LevelDbStore.contains("ad")) {
            try {
                return AdListRequest.parseAds(new JSONArray(LevelDbStore.getString("ad")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void loadEmojiMap(final Callback callback) {
        EmojiListRequest request = new EmojiListRequest(new Response.Listener<HttpResponse>() {

            @Override
            public void onResponse(HttpResponse httpResponse) {
                callback.onSuccess(httpResponse);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(null);
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    @Override
    public HashMap<String, Object> getEmojiMap() {
        HashMap<String, Object> data = null;
        try {
            // There is no contains check here; instead, any exception thrown while reading or
            // parsing is caught, and the method returns null.
            data = JsonUtil.toMap(new JSONObject(LevelDbStore.getString("emojiList")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void loadDialogAds(final Callback callback) {
        // The listener receives the response as a plain string, while getDialogAds reads the
        // stored copy as a JSONArray.
        AdDialogRequest adDialogRequest = new AdDialogRequest(new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(null);
            }
        });
        VolleyManager.getInstance().addRequest(adDialogRequest);
    }

    @Override
    public JSONArray getDialogAds() {
        // Returns null when the key is absent or its value does not parse as a JSON array.
        if (LevelDbStore.contains("ad_dialog")) {
            try {
                return new JSONArray(LevelDbStore.getString("ad_dialog"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
