/*
 * Callback with a single no-argument execute method and no result.
 */
package com.callback;

public interface ActionCallback {

    void execute();
}
