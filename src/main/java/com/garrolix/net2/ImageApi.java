/*
 * Passes share-code requests and widget sharing to a WidgetShareHelper held as a PushApi; the
 * share-code result reaches only the caller's callback, and shareWidget takes the Context, post
 * and URL as given.
 */
package com.garrolix.net2;

import android.content.Context;

import com.app.api.WidgetShareHelper;
import com.garrolix.model.PostInfo;
import com.garrolix.net.Callback;
import com.garrolix.net.PushApi;

/**
 * 单图相关API
 */
public class ImageApi {
    private PushApi api;

    public ImageApi() {
        api = new WidgetShareHelper();
    }

    public void fetchShareCode(String id, Callback callback) {
        api.fetchShareCode(id, callback);
    }

    public void shareWidget(Context context, PostInfo post, String postUrl) {
        api.shareWidget(context, post, postUrl);
    }
}
