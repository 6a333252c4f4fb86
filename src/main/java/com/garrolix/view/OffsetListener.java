/*
 * Receives a drag offset fraction; DragCallback calls onOffsetChanged with the layout's dragOffset
 * on every position change of the dragged view.
 */
package com.garrolix.view;

public interface OffsetListener {
    public void onOffsetChanged(float offset);
    public void onOffsetSettled(float offset);
}
