package com.garrolix.net;

/**
 * The limit is an int and the timestamp a long, and the result arrives through a raw callback.
 */
public interface DownloadApi {

    void fetchAuthorPosts(String authorId, int limit, long timestamp, Callback callback);
}
