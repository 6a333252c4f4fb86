/*
 * doSuccess and doFail hooks, each handed one untyped result object.
 */
package com.callback;

public interface SuccessFailCallback {

    void doSuccess(Object result);

    void doFail(Object result);
}
