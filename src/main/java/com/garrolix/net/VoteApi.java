package com.garrolix.net;

/**
 * Both calls take a raw Callback, so their result types are unchecked.
 */
public interface VoteApi {

    void fetchItems(String postId, String userId, Callback callback);

    void fetchItemPage(String postId, String reason, Callback callback);
}
