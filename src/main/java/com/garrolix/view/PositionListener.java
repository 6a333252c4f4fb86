/*
 * Callback that receives the current page number after a position change.
 */
package com.garrolix.view;

public interface PositionListener {
    void onPositionChanged(int currentPage);
}
