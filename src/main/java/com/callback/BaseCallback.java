/*
 * Typed success callback, either plain or with an extra boolean.
 */
package com.callback;

public interface BaseCallback<T> {

    void onSuccess(T result);

    void onSuccessWithFlag(T result, boolean flag);
}
