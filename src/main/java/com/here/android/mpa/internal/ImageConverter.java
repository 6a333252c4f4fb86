package com.here.android.mpa.internal;

import com.here.android.mpa.common.Image;

/** Gives the bitmap side of a public Image; the Image stand-in holds its bitmap itself. */
final class ImageConverter {
    static Image from(Image image) {
        return image;
    }
}
