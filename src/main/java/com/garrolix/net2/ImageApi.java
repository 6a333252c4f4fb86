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

    /**
     * The result goes only to the given callback.
     */
    public void loadImage(String id, Callback callback) {
        api.fetchWidgetDetail(id, callback);
    }

    /**
     * Forwards to shareWidget. No callback, so nothing reports back here.
     */
    public void showImage(Context context, PostInfo info, String type) {
        api.shareWidget(context, info, type);
    }
}
