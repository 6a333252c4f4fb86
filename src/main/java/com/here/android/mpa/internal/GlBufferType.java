/*
 * The two kinds a GlBuffer handle can be tagged with: VBO or TEXTURE.
 */
package com.here.android.mpa.internal;

public enum GlBufferType {
    VBO,
    TEXTURE
}
