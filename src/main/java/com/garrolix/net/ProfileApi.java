package com.garrolix.net;

import com.garrolix.model.HttpResponse;

/**
 * uploadJson reports an HttpResponse; uploadWidgetConfig and submitItemId report a String.
 */
public interface ProfileApi {

    void uploadJson(String userId, Callback<HttpResponse> callback);

    void uploadWidgetConfig(String userId, String nickname, Callback<String> callback);

    void submitItemId(String userId, Callback<String> callback);
}
