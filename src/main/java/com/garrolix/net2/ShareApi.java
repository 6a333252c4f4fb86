/*
 * Handles login, logout and clearing user data through an AccountService held as a
 * com.garrolix.net.ShareApi. Login results go only to a caller-given callback; logout success is
 * announced through the ActionCallback, if any.
 */
package com.garrolix.net2;

import android.content.Context;

import com.app.api.AccountService;
import com.callback.ActionCallback;
import com.garrolix.model.HttpResponse;
import com.garrolix.net.Callback;

/**
 * 分享相关API
 */
public class ShareApi {
    private com.garrolix.net.ShareApi api;
    ActionCallback listener;

    public ShareApi() {
        api = new AccountService();
    }

    public ShareApi(ActionCallback listener) {
        this.listener = listener;
        api = new AccountService();
    }

    public void login(Context context, String uid, String password, String deviceId) {
        // Passes a null callback, so the login result is not delivered to this caller.
        loginWith(context, uid, password, deviceId, null);
    }

    public void loginWith(Context context, String uid, String password, String deviceId, Callback<HttpResponse> callback) {
        api.login(context, uid, password, deviceId, callback);
    }

    public void logout(Context context) {
        api.logout(context, new Callback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse model) {
                if (listener != null) {
                    listener.execute();
                }
            }

            // A failed logout is ignored, so listener hears only about successful ones.
            @Override
            public void onFailure(HttpResponse model) {
            }
        });
    }

    public void clearUserData(Context context) {
        api.clearUserData(context);
    }
}
