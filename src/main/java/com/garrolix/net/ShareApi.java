package com.garrolix.net;

import android.content.Context;

import com.garrolix.model.HttpResponse;

/**
 * There are three share overloads, and only the two that take a callback report an HttpResponse.
 */
public interface ShareApi {

    void share(Context context);

    void share(Context context, Callback<HttpResponse> callback);

    void share(Context context, String tag, String title, String content, Callback<HttpResponse> callback);
}
