package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.MapMarker;

/** The marker whose info bubble is shown, if any. */
final class MarkerInfoBubble {
    static volatile MapMarker marker;

    static MapMarker getMarker() {
        return marker;
    }
}
