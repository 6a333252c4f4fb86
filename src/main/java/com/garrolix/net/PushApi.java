package com.garrolix.net;

import android.content.Context;

import com.garrolix.model.PostInfo;

/**
 * shareWidget answers nothing, while fetchWidgetDetail reports through a raw Callback.
 */
public interface PushApi {

    void shareWidget(Context context, PostInfo info, String message);

    void fetchWidgetDetail(String token, Callback callback);
}
