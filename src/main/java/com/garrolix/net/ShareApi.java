package com.garrolix.net;

import android.content.Context;

import com.garrolix.model.HttpResponse;

/**
 * Only logout and login take a callback, and they report an HttpResponse.
 */
public interface ShareApi {

    void clearUserData(Context context);

    void logout(Context context, Callback<HttpResponse> callback);

    void login(Context context, String uid, String password, String macAddress, Callback<HttpResponse> callback);
}
