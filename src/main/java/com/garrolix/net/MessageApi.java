package com.garrolix.net;

import com.garrolix.model.HttpResponse;

/**
 * changePassword takes a raw Callback, unlike register and login, which are typed to HttpResponse.
 */
public interface MessageApi {

    void register(String userId, String content, Callback<HttpResponse> callback);

    void login(String userId, String messageId, Callback<HttpResponse> callback);

    void changePassword(String userId, String messageId, Callback callback);
}
