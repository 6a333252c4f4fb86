package com.garrolix.net2;

import com.app.api.ItemApi;
import com.garrolix.net.Callback;
import com.garrolix.net.TagApi;

/**
 * 消息相关接口
 */
public class MessageApi {
    private TagApi api;

    public MessageApi() {
        api = new ItemApi();
    }

    /**
     * Forwards id to likeWidget. The result goes only to the given callback.
     */
    public void likeWidget(String id, Callback callback) {
        api.likeWidget(id, callback);
    }
}
