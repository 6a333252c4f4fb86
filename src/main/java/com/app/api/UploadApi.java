/*
 * Edits and removals of the user's widgets, each sent as one queued Volley post that reports
 * through a Callback. moveWidgetToCategory builds an {id, categoryid} JSON and reuses
 * modifyWidget, narrowing its HttpResponse callback to the Result text; removeWidget posts {id}
 * through SubmitJsonRequest instead.
 */
package com.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.request.SubmitField;
import com.app.request.SubmitJsonRequest;
import com.app.request.TokenParamKey;
import com.app.request.TokenPostRequest;
import com.garrolix.model.HttpResponse;
import com.garrolix.net.Callback;
import com.garrolix.net.ProfileApi;
import com.garrolix.network.VolleyManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes and removes the user's own widgets.
 */
public class UploadApi implements ProfileApi {

    /**
     * Sends the caller's widget JSON text to widget/modify; the callback gets the response.
     */
    @Override
    public void modifyWidget(String json, final Callback<HttpResponse> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(TokenParamKey.json.toString(), json);
        TokenPostRequest request = new TokenPostRequest(params, new Response.Listener<HttpResponse>() {
            @Override
            public void onResponse(HttpResponse response) {
                // Status 1 is success; another Status reaches onFailure with the response itself
                // so its ErrorMessage stays readable, while a Volley error gives null.
                if (response.getStatusCode() == 1) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(null);
            }
        });
        // The listeners fire only after the request is queued here; modifyWidget itself returns at
        // once.
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Moves widget widgetId into category categoryId; the callback gets the Result text.
     */
    @Override
    public void moveWidgetToCategory(String categoryId, String widgetId, final Callback<String> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", widgetId);
            json.put("categoryid", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any failure, a non-1 Status or a network error alike, collapses to onFailure(null), so
        // the response's ErrorMessage is dropped at this level.
        modifyWidget(json.toString(), new Callback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse result) {
                callback.onSuccess(result.getResult());
            }

            @Override
            public void onFailure(HttpResponse result) {
                callback.onFailure(null);
            }
        });
    }

    /**
     * Removes widget widgetId; both outcomes hand the widgetId back.
     */
    @Override
    public void removeWidget(final String widgetId, final Callback<String> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", widgetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        // Unlike modifyWidget, the body goes under SubmitField.json through SubmitJsonRequest
        // rather than TokenParamKey.json and TokenPostRequest.
        params.put(SubmitField.json.toString(), json.toString());
        SubmitJsonRequest request = new SubmitJsonRequest(params, new Response.Listener<HttpResponse>() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getStatusCode() == 1) {
                    // Handing back widgetId on every path lets a caller with several removals in
                    // flight match each result to its widget.
                    callback.onSuccess(widgetId);
                } else {
                    callback.onFailure(widgetId);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(widgetId);
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }
}
