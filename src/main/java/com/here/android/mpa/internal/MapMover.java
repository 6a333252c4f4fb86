/*
 * Moves a map by a pixel offset, with optional animation.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.Map;

public interface MapMover {

    void panByPixels(int px, int py, Map.Animation animation);
}
