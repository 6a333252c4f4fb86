package com.garrolix.net;

/**
 * Acts on one item by id, and the raw Callback leaves the result type unchecked.
 */
public interface TagApi {

    void likeWidget(String widgetId, Callback callback);
}
