/*
 * Callback whose success and failure each receive one untyped object.
 */
package com.callback;

public interface DataCallback {

    void onSuccess(Object data);

    void onFailure(Object data);
}
