/*
 * An immutable width and height pair of an image.
 */
package com.here.android.mpa.internal;

final class ImageDimension {
    final int width;
    final int height;

    ImageDimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
