/*
 * Passes an author's post-list request, with its limit and timestamp, to an AuthorPostLoader held
 * as a DownloadApi, and the result goes to the caller's callback.
 */
package com.garrolix.net2;

import com.app.api.AuthorPostLoader;
import com.garrolix.net.Callback;
import com.garrolix.net.DownloadApi;

/**
 * 浏览记录相关接口
 */
public class RecordApi {
    private DownloadApi api;

    public RecordApi() {
        api = new AuthorPostLoader();
    }

    public void fetchAuthorPosts(String authorId, int limit, long timestamp, Callback callback) {
        api.fetchAuthorPosts(authorId,limit,timestamp,callback);
    }
}
