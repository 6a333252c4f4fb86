package com.garrolix.net2;

import com.app.api.ItemListApi;
import com.garrolix.net.Callback;
import com.garrolix.net.VoteApi;

/**
 * 搜索相关接口
 */
public class SearchApi {
    private VoteApi api;

    public SearchApi() {
        api = new ItemListApi();
    }

    public void fetchMyWidgets(String limit, String time, Callback callback) {
        // Both arguments are passed to fetchMyWidgets unchanged.
        api.fetchMyWidgets(limit, time, callback);
    }

    public void fetchFavorites(String limit, String time, Callback callback) {
        // time is passed to fetchFavorites as a String, unchanged.
        api.fetchFavorites(limit, time, callback);
    }
}
