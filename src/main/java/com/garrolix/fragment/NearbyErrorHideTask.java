/*
 * Queued on the UI thread by NearbySearchCallback on failure; it only hides the loading mask, and
 * the list stays unchanged.
 */
package com.garrolix.fragment;

import com.garrolix.util.FormUtils;

class NearbyErrorHideTask implements Runnable {
    final NearbySearchCallback callback;

    NearbyErrorHideTask(NearbySearchCallback nearbysearchcallback) {
        callback = nearbysearchcallback;
    }

    @Override
	public void run() {
        FormUtils.hideLoading();
    }
}
