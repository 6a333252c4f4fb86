/*
 * Every server call goes through send, which queues a TokenJsonRequest on the shared Volley queue.
 * Status 1 becomes onSuccess and anything else becomes onFailure, and a network error becomes a
 * new response with status -10003. Profile edits update the local copies only after the server
 * accepts them: the user record through UserInfoApi, and the photo and banner values in
 * LevelDbStore. The inbox is stored as JSON array text: fetches append to it and clearEmailCache
 * deletes it.
 */
package com.data.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.request.TokenJsonRequest;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.PlaceInfo;
import com.garrolix.net.Callback;
import com.garrolix.net.PostApi;
import com.garrolix.net2.UserInfoApi;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.LevelDbStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's profile (auth/modifyuserinfo) and inbox. New notifications are added to
 * the inbox kept as "emailList"; marking read up to a time stops the server listing them again.
 */
public class ProfileApi implements PostApi {

    @Override
    public void updateProfile(final String name, String sex, String birthday, String city,
                              String cityCodes, final Callback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("sex", sex);
            json.put("birthday", birthday);
            json.put("city", city);
            json.put("citycodes", cityCodes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(ApiUrls.modifyUserInfoUrl, json, new Callback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse result) {
                // The stored user is read, changed, saved back and handed to the caller as the
                // success result, so the caller sees the local record and not the server reply.
                UserInfoApi userInfoApi = new UserInfoApi();
                PlaceInfo placeInfo = userInfoApi.getUser();
                placeInfo.setCountry(name);
                userInfoApi.saveUser(placeInfo);
                callback.onSuccess(placeInfo);
            }

            @Override
            public void onFailure(HttpResponse result) {
                // On failure the local user record is left as it was.
                callback.onFailure(result);
            }
        });
    }

    @Override
    public void updatePhoto(String key, Callback callback) {
        modifyUser("photo", "userPhoto", key, callback);
    }

    @Override
    public void updateBanner(String key, Callback callback) {
        modifyUser("banner", "userBanner", key, callback);
    }

    /**
     * Shared path for one-field edits. field is the JSON key sent, and storeKey is the
     * LevelDbStore key that keeps the value once the server accepts it. For example, updatePhoto
     * sends {"photo": key} and on success stores key under "userPhoto".
     */
    private void modifyUser(String field, final String storeKey, final String key, final Callback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put(field, key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(ApiUrls.modifyUserInfoUrl, json, new Callback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse result) {
                LevelDbStore.putStringValue(storeKey, key);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(HttpResponse result) {
                callback.onFailure(result);
            }
        });
    }

    /**
     * The callback gets the whole inbox as JSON array text.
     */
    @Override
    public void fetchEmailList(final Callback callback) {
        send(ApiUrls.notificationListUrl, null, new Callback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse result) {
                try {
                    // Starts from the stored inbox, or an empty array when none is stored, so
                    // earlier notifications stay before the new ones. For example, stored [a, b]
                    // and a reply of [c] give [a, b, c], which is saved and returned.
                    JSONArray emails = LevelDbStore.contains("emailList")
                            ? new JSONArray(LevelDbStore.getString("emailList")) : new JSONArray();
                    JSONArray news = new JSONArray(result.getResult());
                    for (int i = 0; i < news.length(); i++) {
                        // Items are appended with no duplicate check, so a notification that
                        // arrives twice is kept twice.
                        emails.put(news.get(i));
                    }
                    LevelDbStore.putStringValue("emailList", emails.toString());
                    callback.onSuccess(emails.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(null);
                }
            }

            @Override
            public void onFailure(HttpResponse result) {
                // Server failures reach the caller as null, not as the response, so the status
                // code is not passed on.
                callback.onFailure(null);
            }
        });
    }

    /**
     * Marks the notifications up to time read; the unread count goes to 0.
     */
    @Override
    public void markEmailsRead(String time) {
        JSONObject json = new JSONObject();
        try {
            // A null or non-numeric time throws here and is only logged, and the request is then
            // sent without a time key.
            json.put("time", Long.parseLong(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        send(ApiUrls.notificationReadUrl, json, new Callback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse result) {
                // Only a successful reply resets the stored unread count, which DDMainActivity's
                // onResume posts to the badges.
                LevelDbStore.putIntValue("emailnumber:", 0);
            }

            @Override
            public void onFailure(HttpResponse result) {
            }
        });
    }

    @Override
    public void clearEmailCache(Callback callback) {
        // Clearing is local only, and success is always reported with null.
        LevelDbStore.remove("emailList");
        callback.onSuccess(null);
    }

    private void send(String url, JSONObject json, final Callback<HttpResponse> callback) {
        TokenJsonRequest request = new TokenJsonRequest(url, json, new Response.Listener<HttpResponse>() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getStatusCode() == 1) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HttpResponse httpResponse = new HttpResponse();
                // A Volley error carries no server reply, so a new HttpResponse with status -10003
                // marks it; because that is not 1, callers treat it like any other failed status.
                httpResponse.setStatusCode(-10003);
                callback.onFailure(httpResponse);
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }
}
