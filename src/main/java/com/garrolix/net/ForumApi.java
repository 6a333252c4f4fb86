/*
 * Phone binding calls that return nothing directly; each reports an HttpResponse through its
 * Callback. changePhone takes the phone plus an old and a new code.
 */
package com.garrolix.net;

import com.garrolix.model.HttpResponse;

public interface ForumApi {

    void requestUnbindPhone(Callback<HttpResponse> callback);

    void requestPhoneChange(String phone, Callback<HttpResponse> callback);

    void changePhone(String phone, String oldCode, String newCode, Callback<HttpResponse> callback);

    void sendPhoneCode(String phone, Callback<HttpResponse> callback);

    void verifyBindPhone(String key, Callback<HttpResponse> callback);

    void verifyUnbindPhone(String key, Callback<HttpResponse> callback);
}
