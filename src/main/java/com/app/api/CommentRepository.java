/*
 * Loads and posts comments for a widget through Volley requests queued on the shared
 * VolleyManager. fetchWidgetComments sends the widget id, a fixed limit of 40 and the given
 * timestamp, then passes the parsed DetailInfo list straight to the callback. postComment wraps
 * the comment fields in one JSON object under a single map entry, and on success it reports the
 * widget id instead of the server response.
 */
package com.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrolix.net.Callback;
import com.garrolix.net.ContactApi;
import com.app.request.CommentKey;
import com.app.request.CommentListRequest;
import com.app.request.CommentRequest;
import com.garrolix.network.VolleyManager;
import com.garrolix.model.DetailInfo;
import com.garrolix.model.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentRepository implements ContactApi {

    @Override
    public void fetchWidgetComments(String widgetId, String timestamp,
                                    final Callback<ArrayList<DetailInfo>> callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("widgetid", widgetId);
        // The limit is fixed at 40 and sent as a string, because this map holds only strings.
        hashMap.put("limit", "40");
        hashMap.put("timestamp", timestamp);
        CommentListRequest widgetCommentRequest = new CommentListRequest(hashMap,
                new Response.Listener<ArrayList<DetailInfo>>() {
                    @Override
                    public void onResponse(ArrayList<DetailInfo> response) {
                        if (null != callback) {
                            callback.onSuccess(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (null != callback) {
                    // A Volley error reports onFailure(null), so the callback gets no status code
                    // to inspect.
                    callback.onFailure(null);
                }
            }
        });
        VolleyManager.getInstance().addRequest(widgetCommentRequest);
    }


    /**
     * The callback must be non-null, since every listener here calls it directly. The map holds
     * Objects because its only entry is a JSONObject rather than a string.
     */
    @Override
    public void postComment(final String widgetId, String replyId, String comment,
                            final Callback callback) {

        // 将发表评论时对应的json数据传递给后台
        HashMap<String, Object> hashMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            // The JSON object carries appid, widgetid, content and replyid. replyId is passed
            // through exactly as the caller gives it.
            jsonObject.put(CommentKey.appid.toString(), "YOUR_APP_ID");
            jsonObject.put(CommentKey.widgetid.toString(), widgetId);
            jsonObject.put(CommentKey.content.toString(), comment);
            jsonObject.put(CommentKey.replyid.toString(), replyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON object goes under the single json key, so the request receives one nested
        // value instead of separate fields.
        hashMap.put(CommentKey.json.toString(), jsonObject);

        CommentRequest commentRequest = new CommentRequest(hashMap,
                new Response.Listener<HttpResponse>() {

                    @Override
                    public void onResponse(HttpResponse httpResponse) {
                        // Status 1 means the comment was posted, and the success value is the
                        // widgetId captured as final above. Any other status reports
                        // onFailure(null).
                        if (httpResponse.getStatusCode() == 1) {
                            callback.onSuccess(widgetId);
                        } else {
                            callback.onFailure(null);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A Volley error also gives onFailure(null), the same value as a non-1 status, so
                // the caller cannot tell the two cases apart.
                callback.onFailure(null);
            }
        });
        VolleyManager.getInstance().addRequest(commentRequest);
    }
}
