package com.garrolix.net;

/**
 * onValue carries an untyped value (a widget detail, or null) together with a flag.
 */
public interface ValueCallback<T> {

    void onList(T result);

    void onList(T result, boolean appended);

    void onValue(Object widget, boolean fromNetwork);
}
