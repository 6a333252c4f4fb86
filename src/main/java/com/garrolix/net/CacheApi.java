package com.garrolix.net;

/**
 * Widget lists and details; reportWidget answers through a Callback, the others through a
 * ValueCallback.
 */
public interface CacheApi<T> {

    void saveWidgetList(T whichItem);

    void reportWidget(String key, Callback callback);

    boolean hasWidgetList();

    T loadWidgetList();

    void loadWidgetDetail(String key, ValueCallback callback);

    void loadEssencePosts(String key, String param, int flags, ValueCallback callback);

    void refreshWidgetDetail(String key, ValueCallback callback);

    void loadLatestPosts(String key, String param, int flags, ValueCallback callback);
}
