/*
 * Callback whose success and failure each receive one untyped object.
 */
package com.callback;

public interface ValueCallback {

    void onSuccess(Object data);

    void onFailure(Object data);
}
