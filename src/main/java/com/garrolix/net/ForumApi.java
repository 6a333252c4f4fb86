package com.garrolix.net;

import com.garrolix.model.HttpResponse;

/**
 * These calls return nothing, so each outcome reaches the caller only as an HttpResponse through
 * the callback.
 */
public interface ForumApi {

    void fetchUserInfo(Callback<HttpResponse> callback);

    void sendRegisterCode(String forumId, Callback<HttpResponse> callback);

    void changePhone(String forumId, String content, String serverId, Callback<HttpResponse> callback);

    void sendPhoneCode(String threadId, Callback<HttpResponse> callback);

    void loginWithKey(String threadId, Callback<HttpResponse> callback);

    void bindAccount(String threadId, Callback<HttpResponse> callback);
}
