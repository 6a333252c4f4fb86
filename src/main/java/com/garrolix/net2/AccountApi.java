/*
 * Relays account phone operations to an AccountRepository held as a ForumApi: starting and
 * completing a phone change, and sending, verifying and undoing a phone binding. Methods that pass
 * this instance as the callback get their results back in onSuccess and onFailure, which forward
 * them unchanged to the ResultListener2 from the constructor.
 */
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
     * Calls that pass this instance report to listener. sendBindPhoneCodeWith and requestUnbindPhone
     * send results to the caller's callback instead.
     */
    private ForumApi api;
    private ResultListener2 listener;

    /**
     * With no listener, results routed through this instance are dropped by the null checks in
     * onSuccess and onFailure.
     */
    public AccountApi() {
        api = new AccountRepository();
    }

    public AccountApi(ResultListener2 listener) {
        this.listener = listener;
        api = new AccountRepository();
    }

    public void requestPhoneChange(String phone) {
        api.requestPhoneChange(phone, this);
    }

    /**
     * oldCode and newCode are sent together with phone in a single changePhone call, and the
     * result comes back through this instance.
     */
    public void changePhone(String phone, String oldCode, String newCode) {
        api.changePhone(phone, oldCode, newCode, this);
    }

    public void sendBindPhoneCode(String phone) {
        api.sendPhoneCode(phone, this);
    }


    /**
     * Same request as sendBindPhoneCode, but the result bypasses listener and goes only to callback.
     */
    public void sendBindPhoneCodeWith(String phone, Callback callback) {
        api.sendPhoneCode(phone, callback);
    }

    public void verifyBindPhone(String key) {
        api.verifyBindPhone(key, this);
    }

    public void requestUnbindPhone(Callback callback) {
        api.requestUnbindPhone(callback);
    }

    public void verifyUnbindPhone(String key) {
        api.verifyUnbindPhone(key, this);
    }

    @Override
    public void onSuccess(HttpResponse model) {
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
