package com.here.android.mpa.internal;

/** Handle through which other SDK utilities reach a map's controller. */
class MapHelper {
}
