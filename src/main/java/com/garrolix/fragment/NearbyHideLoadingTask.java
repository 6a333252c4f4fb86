/*
 * Queued on the UI thread by NearbySearchCallback as soon as a successful response arrives, to
 * hide the loading mask.
 */
package com.garrolix.fragment;

import com.garrolix.util.FormUtils;

class NearbyHideLoadingTask implements Runnable {
    final NearbySearchCallback callback;

    NearbyHideLoadingTask(NearbySearchCallback nearbysearchcallback) {
        callback = nearbysearchcallback;
    }

    @Override
	public void run() {
        FormUtils.hideLoading();
    }
}
