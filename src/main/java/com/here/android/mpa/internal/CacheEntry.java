/*
 * Mutable serializable record for one cached item: its key, size, expiry time and last access
 * time, each set and read through package-private accessors.
 */
package com.here.android.mpa.internal;

import java.io.Serializable;
import java.util.Date;

/** Index record of one cached tile file. */
class CacheEntry implements Serializable {
    /**
     * A fixed value, so serialized entries still match this class after compatible changes to it.
     */
    private static final long serialVersionUID = 1L;

    private String key;
    private int size;
    /**
     * Dates are stored as passed, so changing that Date object afterwards changes the entry.
     */
    private Date expiration;
    private Date lastAccess;

    String getKey() {
        return key;
    }

    void setKey(String key) {
        this.key = key;
    }

    int getSize() {
        return size;
    }

    void setSize(int size) {
        this.size = size;
    }

    Date getExpiration() {
        return expiration;
    }

    void setExpiration(Date expiration) {
        this.expiration = expiration;
    }

    Date getLastAccess() {
        return lastAccess;
    }

    void setLastAccess(Date lastAccess) {
        this.lastAccess = lastAccess;
    }
}
