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
     * login and loginWithPassword report to the methods below. sendVerification uses the caller's
     * callback.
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

    public void login(String key) {
        // key is sent together with the fixed app key string given here.
        api.register(key, "YOUR_APP_KEY", this);
    }

    public void loginWithPassword(String account, String password) {
        api.login(account,password,this);
    }

    public void sendVerification(String account, String password, Callback callback) {
        // Goes to changePassword. The result reaches only callback, not listener.
        api.changePassword(account, password, callback);
    }

    @Override
    public void onSuccess(HttpResponse model) {
        if (listener != null) {
            listener.onFailure(model);
        }


    }

    @Override
    public void onFailure(HttpResponse model) {
        if (listener != null) {
            listener.onSuccess(model);
        }

    }
}
