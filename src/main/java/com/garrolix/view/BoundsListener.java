/*
 * Callback that receives a view's new size, scroll changes with center and delta, and updated
 * layout bounds.
 */
package com.garrolix.view;

public interface BoundsListener {
    void onSizeChanged(int newTop, int newLeft, int newWidth, int newHeight);
    void onScrollChanged(int centerX, int centerY, int dx, int dy);
    void onLayoutUpdated(int left, int top, int right, int bottom);
}
