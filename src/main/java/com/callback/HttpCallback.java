/*
 * Success and failure hooks for an HTTP call, each with an untyped result.
 */
package com.callback;

public interface HttpCallback {

    void doHTTPSuccess(Object result);

    void doHTTPFail(Object result);
}
