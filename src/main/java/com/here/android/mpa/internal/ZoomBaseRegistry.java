package com.here.android.mpa.internal;

/** The zoom base of the last camera that set one, for code without a camera at hand. */
final class ZoomBaseRegistry {
    private static volatile int zoomBase;

    static void setZoomBase(int base) {
        zoomBase = base;
    }
}
