package com.garrolix.net2;

import com.app.api.UploadApi;
import com.callback.SuccessFailCallback;
import com.garrolix.net.Callback;
import com.garrolix.net.ProfileApi;

/**
 * 文章相关接口
 */
public class ArticleApi implements Callback {
    /**
     * fetchArticle and fetchArticleFeed report through listener. fetchArticleWith uses the
     * caller's callback.
     */
    private ProfileApi api;
    private SuccessFailCallback listener;

    public ArticleApi() {
        api = new UploadApi();
    }

    public ArticleApi(SuccessFailCallback listener) {
        this.listener = listener;
        api = new UploadApi();
    }

    public void fetchArticle(String id) {
        api.uploadJson(id, this);
    }

    public void fetchArticleFeed(String id) {
        api.submitItemId(id, this);
    }

    public void fetchArticleWith(String menuId, String id, Callback<String> callback) {
        // The result goes only to the given String callback.
        api.uploadWidgetConfig(menuId, id, callback);
    }

    @Override
    public void onSuccess(Object model) {
        // With the no-argument constructor, listener is null and results are dropped.
        if (listener != null) {
            listener.doSuccess(model);
        }
    }

    @Override
    public void onFailure(Object model) {
        if (listener != null) {
            listener.doFail(model);
        }
    }
}
