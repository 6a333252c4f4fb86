/*
 * Delivers a result of type T to onSuccess or onFailure; both take the same type.
 */
package com.garrolix.net;

public interface Callback<T> {

    void onSuccess(T result);

    void onFailure(T result);
}
