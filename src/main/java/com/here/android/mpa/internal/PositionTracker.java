/*
 * Keeps one shared instance that answers position questions from the positioning manager's last
 * known position, which it reads again on each call.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.PositioningManager;

final class PositionTracker {
    private static final PositionTracker INSTANCE = new PositionTracker();

    static PositionTracker getInstance() {
        return INSTANCE;
    }

    /**
     * True only while a last known position exists at the moment of the call.
     */
    boolean hasValidPosition() {
        return getPosition() != null;
    }

    GeoPosition getPosition() {
        return PositioningManager.getInstance().getLastKnownPosition();
    }
}
