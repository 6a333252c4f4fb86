/*
 * Callback that pairs each selection, and each cleared selection, with its index and text.
 */
package com.garrolix.view;

public interface SelectionListener {
    void onSelected(int index, String value);

    void onSelectionCleared(int oldIndex, String oldValue);
}
