/*
 * Base for caches with an on/off switch, which stays enabled until setEnabled(false) is called.
 */
package com.here.android.mpa.internal;

abstract class BaseCache {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
