package com.garrolix.net;

import com.garrolix.model.HttpResponse;

/**
 * The two updateProfile overloads report different result types: HttpResponse or String.
 */
public interface ProfileApi {

    void updateProfile(String userId, Callback<HttpResponse> callback);

    void updateProfile(String userId, String nickname, Callback<String> callback);

    void loadProfile(String userId, Callback<String> callback);
}
