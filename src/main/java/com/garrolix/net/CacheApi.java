package com.garrolix.net;

/**
 * Widget lists and details; fetchWidgetForEdit answers through a Callback, the others through a
 * ValueCallback.
 */
public interface CacheApi<T> {

    void saveWidgetList(T widgetList);

    void fetchWidgetForEdit(String widgetId, Callback callback);

    boolean hasWidgetList();

    T loadWidgetList();

    void loadWidgetDetail(String widgetId, ValueCallback callback);

    void loadFirstPage(String limit, String timestamp, int essence, ValueCallback callback);

    void refreshWidgetDetail(String widgetId, ValueCallback callback);

    void loadNextPage(String limit, String timestamp, int essence, ValueCallback callback);
}
