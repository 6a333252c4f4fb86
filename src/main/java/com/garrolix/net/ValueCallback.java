package com.garrolix.net;

/**
 * onValue carries an untyped value (a widget detail, or null) together with a flag.
 */
public interface ValueCallback<T> {

    void onList(T result);

    void onList(T result, boolean success);

    void onValue(Object error, boolean recovered);
}
