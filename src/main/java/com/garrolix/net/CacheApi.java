package com.garrolix.net;

/**
 * fetch and remove come in overloads for both the Callback and the ValueCallback result styles.
 */
public interface CacheApi<T> {

    void store(T whichItem);

    void fetch(String key, Callback callback);

    boolean isReady();

    T getValue();

    void fetch(String key, ValueCallback callback);

    void fetch(String key, String param, int flags, ValueCallback callback);

    void remove(String key, ValueCallback callback);

    void remove(String key, String param, int flags, ValueCallback callback);
}
