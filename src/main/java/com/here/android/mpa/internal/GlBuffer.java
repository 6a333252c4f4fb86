/*
 * Immutable pairing of an integer handle with a GlBufferType, fixed at construction and exposed
 * through two getters.
 */
package com.here.android.mpa.internal;

public class GlBuffer {
    private final int handle;
    private final GlBufferType type;

    public GlBuffer(int handle, GlBufferType type) {
        this.handle = handle;
        this.type = type;
    }

    public int getHandle() {
        return this.handle;
    }

    public GlBufferType getType() {
        return this.type;
    }
}
