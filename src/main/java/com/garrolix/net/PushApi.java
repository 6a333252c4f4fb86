package com.garrolix.net;

import android.content.Context;

import com.garrolix.model.PostInfo;

/**
 * shareWidget answers nothing, while fetchShareCode reports through a raw Callback.
 */
public interface PushApi {

    void shareWidget(Context context, PostInfo post, String postUrl);

    void fetchShareCode(String widgetId, Callback callback);
}
