/*
 * Two operations, refresh and reset, with no arguments and no result.
 */
package com.garrolix.callback;

public interface Refreshable {

    void refresh();

    void reset();
}
