/*
 * Receives one int outcome code; FavoriteManager uses 2 for failure.
 */
package com.garrolix.util;

public interface ResultCallback {
    void onResult(int result);
}
