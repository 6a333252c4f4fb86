package com.garrolix.net;

import com.garrolix.model.HttpResponse;

/**
 * These calls return nothing, so each outcome reaches the caller only as an HttpResponse through
 * the callback.
 */
public interface ForumApi {

    void getForums(Callback<HttpResponse> callback);

    void getForumThreads(String forumId, Callback<HttpResponse> callback);

    void postThread(String forumId, String content, String serverId, Callback<HttpResponse> callback);

    void likeThread(String threadId, Callback<HttpResponse> callback);

    void getThreadReplies(String threadId, Callback<HttpResponse> callback);

    void deleteThread(String threadId, Callback<HttpResponse> callback);
}
