package com.garrolix.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.request.BaseRequest;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.PostInfo;
import com.garrolix.net2.ScoreApi;
import com.garrolix.network.VolleyManager;

import org.json.JSONObject;

/**
 * Favourite and like toggles of a post for the signed-in user.
 */
public class FavoriteManager {
    private static FavoriteManager instance;

    public static synchronized FavoriteManager getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteManager();
        }
        return instance;
    }

    /** Adds the post to the favourites (result 3) or, when it is one, removes it (4); 2 = failed. */
    public void toggleFavorite(PostInfo post, ResultCallback callback) {
        ScoreApi api = new ScoreApi(callback);
        if (post.isFavority()) {
            api.removeFavorite(post.getWidgetId());
        } else {
            api.addFavorite(post.getWidgetId());
        }
    }

    /** Toggles the user's like of the widget on the server: result 1 = toggled, 2 = failed. */
    public void toggleLike(String widgetId, final ResultCallback callback) {
        final JSONObject json = new JSONObject();
        try {
            json.put("widgetid", widgetId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseRequest request = new BaseRequest(Request.Method.POST, null, ApiUrls.widgetLikeUrl, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResult(2);
            }
        }) {
            {
                putJson(json, true);
            }

            @Override
            protected void onResult(HttpResponse response) {
                callback.onResult(response.getStatusCode() == 1 ? 1 : 2);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }
}
