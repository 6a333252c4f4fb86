/*
 * Called by PhotoPagerAdapter2 whenever any page's photo is tapped.
 */
package com.garrolix.adapt;

public interface TapCallback {
    public void onTap();
}
