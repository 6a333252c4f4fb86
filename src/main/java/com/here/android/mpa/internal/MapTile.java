/*
 * Keeps the load state of one tile. The key is fixed at construction, and the bitmap, expiry,
 * loaded flag and read task are set by the loader as loading goes on.
 */
package com.here.android.mpa.internal;

import android.graphics.Bitmap;

import java.util.Date;

/** A map tile being loaded: its cache key, bitmap and freshness. */
class MapTile {
    private final String key;
    private Bitmap bitmap;
    private Date expiration;
    private boolean loaded;
    private ReadTask readTask;

    /**
     * The key identifies the tile in the cache and never changes afterwards.
     */
    MapTile(String key) {
        this.key = key;
    }

    String getKey() {
        return key;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    void setExpiration(Date expiration) {
        this.expiration = expiration;
    }

    void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    void setReadTask(ReadTask readTask) {
        this.readTask = readTask;
    }
}
