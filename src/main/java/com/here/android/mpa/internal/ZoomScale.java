package com.here.android.mpa.internal;

/** Scale limits (pixels per world unit) at the controller's zoom range, for a scale of base at zoom 0. */
final class ZoomScale {
    static int getMinScale(int base) {
        return (int) (Math.pow(2, MapDisplayController.MIN_ZOOM) * base);
    }

    static int getMaxScale(int base) {
        return (int) (Math.pow(2, MapDisplayController.MAX_ZOOM) * base);
    }
}
