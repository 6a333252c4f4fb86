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

    public void search(String tag, String text, Callback callback) {
        // Both arguments are passed to fetchItems unchanged.
        api.fetchItems(tag, text, callback);
    }

    public void searchMore(String filter, String page, Callback callback) {
        // page is passed to fetchItemPage as a String, unchanged.
        api.fetchItemPage(filter, page, callback);
    }
}
