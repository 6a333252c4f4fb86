/*
 * Told each index ImagePreloader moves to, before its image is shown.
 */
package com.garrolix.adapt;

public interface PositionListener {
    public void onPositionChanged(int position);
}
