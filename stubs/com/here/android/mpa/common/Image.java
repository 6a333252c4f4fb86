// Stand-in for the HERE SDK's Image: a bitmap for map markers.
package com.here.android.mpa.common;

import android.graphics.Bitmap;

public class Image {
    private final Bitmap bitmap;

    public Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
