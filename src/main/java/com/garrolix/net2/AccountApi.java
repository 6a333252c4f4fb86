package com.garrolix.net2;

import com.app.api.AccountRepository;
import com.callback.ResultListener2;
import com.garrolix.model.HttpResponse;
import com.garrolix.net.Callback;
import com.garrolix.net.ForumApi;

/**
 * 用户账号API
 */
public class AccountApi implements Callback<HttpResponse> {
    /**
     * Calls that pass this instance report to listener. fetchUserWith and loadAccount send results
     * to the caller's callback instead.
     */
    private ForumApi api;
    private ResultListener2 listener;

    public AccountApi() {
        api = new AccountRepository();
    }

    public AccountApi(ResultListener2 listener) {
        this.listener = listener;
        api = new AccountRepository();
    }

    /**
     * The result arrives in onSuccess/onFailure below and goes on to listener.
     */
    public void fetchUser(String key) {
        api.sendRegisterCode(key, this);
    }

    public void register(String key, String key2, String userId) {
        api.changePhone(key, key2, userId, this);
    }

    public void verify(String key) {
        api.sendPhoneCode(key, this);
    }


    /**
     * Same request as verify, but the result bypasses listener and goes only to callback.
     */
    public void fetchUserWith(String key, Callback callback) {
        api.sendPhoneCode(key, callback);
    }

    public void deleteAccount(String key) {
        api.loginWithKey(key, this);
    }

    public void loadAccount(Callback callback) {
        api.fetchUserInfo(callback);
    }

    public void bindPhone(String phone) {
        api.bindAccount(phone, this);
    }

    @Override
    public void onSuccess(HttpResponse model) {
        // With the no-argument constructor, listener is null and results are dropped.
        if (listener != null) {
            listener.onSuccess(model);
        }
    }

    @Override
    public void onFailure(HttpResponse model) {
        if (listener != null) {
            listener.onFailure(model);
        }
    }
}
