/*
 * Forwards widget edits, deletions and category moves to an UploadApi held as a ProfileApi. Calls
 * that pass this instance come back to onSuccess and onFailure, which hand the model on to the
 * SuccessFailCallback's doSuccess or doFail when one was supplied.
 */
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
     * modifyWidget and removeWidget report through listener. moveWidgetToCategory uses the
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

    /**
     * json goes to modifyWidget as given; this class neither parses nor checks it.
     */
    public void modifyWidget(String json) {
        api.modifyWidget(json, this);
    }

    public void removeWidget(String widgetId) {
        api.removeWidget(widgetId, this);
    }

    public void moveWidgetToCategory(String categoryId, String widgetId, Callback<String> callback) {
        api.moveWidgetToCategory(categoryId, widgetId, callback);
    }

    @Override
    public void onSuccess(Object model) {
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
