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

    /**
     * All arguments, including the timestamp, go unchanged to fetchAuthorPosts. The result goes to
     * the given callback.
     */
    public void addRecord(String pageId, int page, long timestamp, Callback callback) {
        api.fetchAuthorPosts(pageId,page,timestamp,callback);
    }
}
