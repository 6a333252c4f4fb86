/*
 * Adds or removes a widget favorite and reports the outcome as an integer code. Both methods put
 * the widget id into a JSONObject under WidgetParamKey.widgetid, place it in a map under
 * CommentKey.json, and queue a request on the shared VolleyManager. addFavorite sends a
 * PayloadRequest and removeFavorite a JsonPostRequest. Success delivers 3 for an add and 4 for a
 * removal, while a rejection or network error delivers 2 for either, so a callback used for both
 * actions can tell the successes apart by value. Every listener skips the call when the callback
 * is null.
 */
package com.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrolix.net.Callback;
import com.garrolix.net.ListApi;
import com.app.request.CommentKey;
import com.app.request.JsonPostRequest;
import com.app.request.PayloadRequest;
import com.app.request.WidgetParamKey;
import com.garrolix.network.VolleyManager;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetApi implements ListApi<Integer> {


    private class WidgetApiResponseListener1 implements Response.Listener {
        final Callback callback;
        WidgetApiResponseListener1( Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            deliverResult((HttpResponse)response);
        }

        /**
         * Status 1 gives onSuccess(3), and any other status gives onFailure(2). For example, a
         * status 0 reply reaches the caller as onFailure(2).
         */
        public void deliverResult(HttpResponse result) {
            if (result.getStatusCode() == 1) {
                if (callback != null)
                    callback.onSuccess(3);
            } else
                if (callback != null)
                    callback.onFailure(2);
                }
            }


    /**
     * Network errors produce the same 2 as a rejected add, so the caller cannot tell the two
     * apart.
     */
    private class WidgetApiErrorListener2 implements Response.ErrorListener {
        final Callback callback;
        WidgetApiErrorListener2(Callback callback) {
            this.callback = callback;
        }
        @Override
        public void onErrorResponse(VolleyError error) {
            if (callback != null)
                callback.onFailure(2);

        }
    }

    @Override
    public void addFavorite(String widgetid, Callback<Integer> callback) {
        HashMap<String, Object> param = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(WidgetParamKey.widgetid.toString(), widgetid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSONObject itself is stored in the map, not a string.
        param.put(CommentKey.json.toString(), jsonObject);
        PayloadRequest request = new PayloadRequest(param, new WidgetApiResponseListener1(callback), new WidgetApiErrorListener2(callback));
        VolleyManager.getInstance().addRequest(request);
    }

    private class WidgetApiResponseListener3 implements Response.Listener {
        final Callback callback;
        WidgetApiResponseListener3( Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            deliverResult((HttpResponse)response);
        }

        /**
         * Status 1 gives onSuccess(4), which marks a removal as opposed to the 3 from adding. Any
         * other status gives onFailure(2).
         */
        public void deliverResult(HttpResponse result) {
            if (result.getStatusCode() == 1) {
                if (callback != null)
                    callback.onSuccess(4);
            } else
                if (callback != null)
                    callback.onFailure(2);
            }
        }


    /**
     * Transport errors give onFailure(2), the same code as a rejected removal.
     */
    private class WidgetApiErrorListener4 implements Response.ErrorListener {
        final Callback callback;
        WidgetApiErrorListener4(Callback callback) {
            this.callback = callback;
        }
        @Override
        public void onErrorResponse(VolleyError error) {
            if (callback != null)
                callback.onFailure(2);

        }
    }

    @Override
    public void removeFavorite(String widgetid, Callback<Integer> callback) {
        HashMap<String, Object> param = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(WidgetParamKey.widgetid.toString(), widgetid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.put(CommentKey.json.toString(), jsonObject);
        JsonPostRequest request = new JsonPostRequest(param, new WidgetApiResponseListener3(callback), new WidgetApiErrorListener4(callback));
        VolleyManager.getInstance().addRequest(request);
    }
}
