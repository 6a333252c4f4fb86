package com.garrolix.net2;

import com.app.api.AccountApi;
import com.callback.ItemCallback;
import com.garrolix.model.HttpResponse;
import com.garrolix.net.Callback;
import com.garrolix.net.MessageApi;

/**
 * 用户登录相关的接口
 */
public class LoginApi implements Callback<HttpResponse> {
    /**
     * requestPasswordReset and resetPassword report to the methods below. changePassword uses the
     * caller's callback.
     */
    private MessageApi api;
    private ItemCallback<HttpResponse> listener;

    public LoginApi() {
        api = new AccountApi();
    }

    public LoginApi(ItemCallback<HttpResponse> listener) {
        this.listener = listener;
        api = new AccountApi();
    }

    public void requestPasswordReset(String phone) {
        // phone is sent together with the fixed regfrom string given here.
        api.requestPasswordReset(phone, "YOUR_APP_KEY", this);
    }

    public void resetPassword(String password, String forgetKey) {
        api.resetPassword(password,forgetKey,this);
    }

    public void changePassword(String oldPassword, String newPassword, Callback callback) {
        // The result reaches only callback, not listener.
        api.changePassword(oldPassword, newPassword, callback);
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
