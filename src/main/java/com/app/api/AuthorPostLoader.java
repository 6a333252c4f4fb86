/*
 * Requests one page of an author's posts over Volley and hands the parsed JSON body to the
 * callback. fetchAuthorPosts builds the parameter map and adds a time-based signature under "sc".
 * It then queues a UserListRequest whose two listeners turn each outcome into one callback call:
 * onSuccess with a JSONObject, or onFailure with null.
 */
package com.app.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrolix.net.Callback;
import com.garrolix.net.DownloadApi;
import com.app.request.RequestKey;
import com.app.request.UserListRequest;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.CryptoUtil;
import com.garrolix.util.FormUtils;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorPostLoader implements DownloadApi {
    @Override
    public void fetchAuthorPosts(String authorId, int limit, long timestamp, final Callback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(RequestKey.authorid.toString(), authorId);
        params.put(RequestKey.limit.toString(), limit);
        // Zero or a negative timestamp leaves the key out, so the request carries only author and
        // limit. Any positive value is sent as is.
        if (timestamp > 0) {
            params.put(RequestKey.timestamp.toString(), timestamp);
        }
        // request signature built from the app key and the current time in seconds
        String signParams = CryptoUtil.encrypt("APP_KEY_PLACEHOLDER" + System.currentTimeMillis() / 1000, "APP_SECRET_PLACEHOLDER");
        // The signed input uses whole seconds because integer division drops the milliseconds. For
        // example, 5,400 ms becomes 5, so every call within the same second signs the same text.
        params.put("sc", signParams);

        UserListRequest request = new UserListRequest(params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                HttpResponse result = (HttpResponse) response;
                // Loading is hidden before the status check, so it is dismissed on both the
                // success and failure outcomes of this listener. The error listener below does not
                // hide it.
                FormUtils.hideLoading();
                try {
                    // Only status code 1 counts as success. A result that is not valid JSON text
                    // lands in the catch and is reported as a failure.
                    if (result.getStatusCode() == 1) {
                        JSONObject json = new JSONObject(result.getResult());
                        if (json != null) {
                            callback.onSuccess(json);
                        } else {
                            callback.onFailure(null);
                        }
                    } else {
                        callback.onFailure(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(null);
            }
        });
        // Volley's DefaultRetryPolicy takes a timeout, a retry count and a backoff multiplier. 30
        // * 2000 gives a 60,000 ms timeout, and 0 retries means a single attempt, so the 1.0
        // multiplier never applies.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(30 * 2000, 0, 1.0f);
        request.setRetryPolicy(defaultRetryPolicy);
        VolleyManager.getInstance().addRequest(request);
    }
}
