package com.garrolix.net;

/**
 * Loads one user's tags, and the raw Callback leaves the result type unchecked.
 */
public interface TagApi {

    void loadTags(String userId, Callback callback);
}
