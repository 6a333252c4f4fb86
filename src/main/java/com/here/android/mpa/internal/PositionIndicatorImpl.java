/*
 * Ties a public position indicator to the map controller that owns it, and wrap hands the same
 * object back as its public type.
 */
package com.here.android.mpa.internal;

import android.content.Context;

import com.here.android.mpa.mapping.PositionIndicator;

/** The position indicator of one map controller. */
class PositionIndicatorImpl extends PositionIndicator {
    final MapDisplayController mapImpl;

    PositionIndicatorImpl(Context context, MapDisplayController mapImpl) {
        this.mapImpl = mapImpl;
    }

    static PositionIndicator wrap(PositionIndicatorImpl impl) {
        return impl;
    }
}
