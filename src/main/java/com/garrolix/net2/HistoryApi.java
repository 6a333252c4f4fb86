package com.garrolix.net2;

import com.app.api.WidgetRepository;
import com.callback.BaseCallback;
import com.callback.FlagCallback;
import com.garrolix.model.PostInfo;
import com.garrolix.net.CacheApi;
import com.garrolix.net.Callback;
import com.garrolix.net.ValueCallback;

import java.util.ArrayList;

/**
 * 浏览历史记录相关API
 */
public class HistoryApi implements ValueCallback<ArrayList<PostInfo>> {
    /**
     * Methods that pass this instance report to listener through the overrides below.
     */
    private CacheApi api;
    private BaseCallback listener;

    public HistoryApi() {
        api = new WidgetRepository();
    }

    public HistoryApi(BaseCallback listener) {
        this.listener = listener;
        api = new WidgetRepository();
    }

    /**
     * With format set, a stored widget list and a listener present, this returns the stored list
     * with flag false and makes no request. Otherwise it requests essence posts.
     */
    public void loadHistory(String pageId, String type, int page, boolean format) {
        if (format && api.hasWidgetList() && listener != null) {
            listener.onSuccessWithFlag(api.loadWidgetList(), false);
        } else {
            api.loadEssencePosts(pageId, type, page, this);
        }
    }

    /**
     * Shows the stored list first, then requests fresh posts. listener is used without a null
     * check, so this needs the constructor that takes a listener.
     */
    public void refreshHistory(String pageId, String fileId, int page) {
        listener.onSuccessWithFlag(api.loadWidgetList(), false);
        api.loadEssencePosts(pageId, fileId, page, this);
    }

    public void loadMoreHistory(String pageId, String fileId, int page) {
        api.loadLatestPosts(pageId, fileId, page, this);
    }

    public void fetchHistoryPage(String id, Callback callback) {
        api.reportWidget(id, callback);
    }

    /**
     * Hands model to saveWidgetList as is.
     */
    public void clearHistory(Object model) {
        api.saveWidgetList(model);
    }

    public void fetchHistory(String id) {
        api.loadWidgetDetail(id, this);
    }

    public void fetchMoreHistory(String pageId) {
        api.refreshWidgetDetail(pageId, this);
    }

    @Override
    public void onList(ArrayList<PostInfo> model) {
        if (listener != null) {
            listener.onSuccess(model);
        }
    }

    @Override
    public void onList(ArrayList<PostInfo> model, boolean flag) {
        if (listener != null) {
            listener.onSuccessWithFlag(model, flag);
        }
    }

    @Override
    public void onValue(Object model, boolean flag) {
        // Failures reach the listener only when it also implements FlagCallback. Otherwise they
        // are dropped.
        if (listener instanceof FlagCallback) {
            ((FlagCallback) listener).onFailureWithFlag(model, flag);
        }
    }
}
