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
    /**
     * The fully qualified name is needed because this class is also named ShareApi.
     */
    private com.garrolix.net.ShareApi api;
    ActionCallback listener;

    public ShareApi() {
        api = new AccountService();
    }

    public ShareApi(ActionCallback listener) {
        this.listener = listener;
        api = new AccountService();
    }

    public void share(Context context, String key, String account, String password) {
        // Passes a null callback, so no result is reported to the caller or to listener.
        shareWith(context, key, account, password, null);
    }

    public void shareWith(Context context, String key, String account, String password, Callback<HttpResponse> callback) {
        api.login(context, key, account, password, callback);
    }

    /**
     * Calls logout. Only success reaches listener.execute(). Failure is ignored, and without a
     * listener nothing is reported.
     */
    public void shareDefault(Context context) {
        api.logout(context, new Callback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse model) {
                if (listener != null) {
                    listener.execute();
                }
            }

            @Override
            public void onFailure(HttpResponse model) {
            }
        });
    }

    /**
     * Forwards to clearUserData with no callback.
     */
    public void cancelShare(Context context) {
        api.clearUserData(context);
    }
}
