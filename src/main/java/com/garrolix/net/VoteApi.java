package com.garrolix.net;

/**
 * Both calls take a raw Callback, so their result types are unchecked.
 */
public interface VoteApi {

    void vote(String postId, String userId, Callback callback);

    void cancelVote(String postId, String reason, Callback callback);
}
