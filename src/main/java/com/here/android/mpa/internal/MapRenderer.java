package com.here.android.mpa.internal;

/** The GL program of the map renderer and its attribute/uniform locations (no engine here). */
class MapRenderer {
    int program;
    int positionLocation;
    int colorLocation;
    int matrixLocation;

    int getProgram() {
        return program;
    }
}
