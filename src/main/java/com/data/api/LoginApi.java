/*
 * Sends one report through the shared VolleyManager queue and turns the reply into a Callback
 * outcome. Status 1 is success, and any other status or a transport error is failure.
 */
package com.data.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.request.TokenJsonRequest;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;
import com.garrolix.net.Callback;
import com.garrolix.net.ReportApi;
import com.garrolix.network.VolleyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a widget: posts {widgetid, content} with the stored user token.
 */
public class LoginApi implements ReportApi {

    @Override
    public void reportWidget(String widgetId, String content, final Callback<HttpResponse> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("widgetid", widgetId);
            json.put("content", content);
        } catch (JSONException e) {
            // The exception is only logged, and the request still goes out with whatever keys were
            // already put.
            e.printStackTrace();
        }
        TokenJsonRequest request = new TokenJsonRequest(ApiUrls.getBaseUrl() + "report/new/YOUR_API_KEY", json,
                new Response.Listener<HttpResponse>() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // Only status 1 counts as success; the failing response is passed on so
                        // the caller can read its status.
                        if (response.getStatusCode() == 1) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error has no HttpResponse, so onFailure gets null here, and callers
                // must accept a null argument.
                callback.onFailure(null);
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }
}
