package com.garrolix.net;

import com.garrolix.model.HttpResponse;

/**
 * markRead takes a raw Callback, unlike send and delete, which are typed to HttpResponse.
 */
public interface MessageApi {

    void sendMessage(String userId, String content, Callback<HttpResponse> callback);

    void deleteMessage(String userId, String messageId, Callback<HttpResponse> callback);

    void markRead(String userId, String messageId, Callback callback);
}
