/*
 * Callback that receives the index of a newly selected item.
 */
package com.garrolix.view;

public interface IndexListener {
    void onIndexSelected(int index);
}
