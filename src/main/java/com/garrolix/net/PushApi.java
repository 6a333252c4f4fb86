package com.garrolix.net;

import android.content.Context;

import com.garrolix.model.PostInfo;

/**
 * push answers nothing, while registerToken reports through a raw Callback.
 */
public interface PushApi {

    void push(Context context, PostInfo info, String message);

    void registerToken(String token, Callback callback);
}
