/*
 * Callback whose success and failure both receive a value of T.
 */
package com.callback;

public interface ItemCallback<T> {

    void onSuccess(T result);

    void onFailure(T result);
}
