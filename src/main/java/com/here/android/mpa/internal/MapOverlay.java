package com.here.android.mpa.internal;

import java.util.List;

/** Something the map renderer draws over the tiles. */
interface MapOverlay {
    void draw(MapRenderer renderer, float[] mvp, float tx, float ty);

    void onUpdate();

    void onClear();

    List<GlBuffer> getBuffers();
}
