package com.garrolix.net;

/**
 * onError carries an untyped error together with a flag saying whether it was recovered.
 */
public interface ValueCallback<T> {

    void onResult(T result);

    void onResult(T result, boolean success);

    void onError(Object error, boolean recovered);
}
