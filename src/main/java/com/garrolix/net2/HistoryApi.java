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
     * With useStoredList set, a stored widget list and a listener present, this returns the stored
     * list with flag false and makes no request. Otherwise it requests the first page.
     */
    public void loadWidgets(String limit, String timestamp, int essence, boolean useStoredList) {
        if (useStoredList && api.hasWidgetList() && listener != null) {
            listener.onSuccessWithFlag(api.loadWidgetList(), false);
        } else {
            api.loadFirstPage(limit, timestamp, essence, this);
        }
    }

    /**
     * Shows the stored list first, then requests fresh posts. listener is used without a null
     * check, so this needs the constructor that takes a listener.
     */
    public void refreshWidgets(String limit, String timestamp, int essence) {
        listener.onSuccessWithFlag(api.loadWidgetList(), false);
        api.loadFirstPage(limit, timestamp, essence, this);
    }

    public void loadMoreWidgets(String limit, String timestamp, int essence) {
        api.loadNextPage(limit, timestamp, essence, this);
    }

    public void fetchWidgetForEdit(String widgetId, Callback callback) {
        api.fetchWidgetForEdit(widgetId, callback);
    }

    /**
     * Hands widgetList to saveWidgetList as is.
     */
    public void saveWidgetList(Object widgetList) {
        api.saveWidgetList(widgetList);
    }

    public void loadWidgetDetail(String widgetId) {
        api.loadWidgetDetail(widgetId, this);
    }

    public void refreshWidgetDetail(String widgetId) {
        api.refreshWidgetDetail(widgetId, this);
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
    public void onValue(Object widget, boolean fromNetwork) {
        // Details reach the listener only when it also implements FlagCallback. Otherwise they
        // are dropped.
        if (listener instanceof FlagCallback) {
            ((FlagCallback) listener).onWidgetDetail(widget, fromNetwork);
        }
    }
}
