/*
 * Sends a like for one widget id. The id is placed in a JSONObject under ActionParamKey.id, that
 * object goes into a map under CommentKey.json, and a TokenPayloadRequest is queued on the shared
 * VolleyManager. The response listener reports onSuccess(null) for status 1 and onFailure(null)
 * otherwise. The error listener reports onFailure(null). Both listeners do nothing when the
 * callback is null.
 */
package com.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrolix.net.Callback;
import com.garrolix.net.TagApi;
import com.app.request.ActionParamKey;
import com.app.request.CommentKey;
import com.app.request.TokenPayloadRequest;
import com.garrolix.network.VolleyManager;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemApi implements TagApi {

    private class ItemApiResponseListener1 implements Response.Listener {
        final  Callback callback;
        ItemApiResponseListener1(Callback callback) {

            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            deliverResult((HttpResponse)response);
        }

        /**
         * No server data reaches the caller; the outcome is only a success or failure signal
         * carrying null.
         */
        public void deliverResult(HttpResponse result) {
            if (result.getStatusCode() == 1) {
                if (callback != null)
                    callback.onSuccess(null);
                else
                if (callback != null)
                    callback.onFailure(null);
            } else
                if (callback != null)
                    callback.onFailure(null);
        }



    }

    private class ItemApiErrorListener2 implements Response.ErrorListener {

        final Callback callback;


        ItemApiErrorListener2(Callback callback) {

            this.callback = callback;
        }
        @Override
        public void onErrorResponse(VolleyError error) {
            if (callback != null) {

                callback.onFailure(null);
            }

        }

    }

    @Override
    public void likeWidget(String widgetId, Callback callback) {
        HashMap<String,Object> param=new HashMap<>();
        JSONObject json=new JSONObject();

        try {
            // org.json removes a key whose value is null, so a null widgetId leaves the JSON
            // object empty, and the request is still sent.
            json.put(ActionParamKey.id.toString(),widgetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSONObject itself, not its string form, is stored in the map.
        param.put(CommentKey.json.toString(),json);
        TokenPayloadRequest request = new TokenPayloadRequest(param, new ItemApiResponseListener1(callback), new ItemApiErrorListener2(callback));
        VolleyManager.getInstance().addRequest(request);






    }
}
