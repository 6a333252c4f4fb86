package com.garrolix.net;

import com.garrolix.model.HttpResponse;

/**
 * changePassword takes a raw Callback, unlike requestPasswordReset and resetPassword, which are typed
 * to HttpResponse.
 */
public interface MessageApi {

    void requestPasswordReset(String phone, String regfrom, Callback<HttpResponse> callback);

    void resetPassword(String password, String forgetKey, Callback<HttpResponse> callback);

    void changePassword(String oldPassword, String password, Callback callback);
}
