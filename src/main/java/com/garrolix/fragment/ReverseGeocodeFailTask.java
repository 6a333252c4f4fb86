/*
 * Runs on the UI thread when the create-location reverse geocode returns a non-success status: it
 * hides the mask and closes the search screen.
 */
package com.garrolix.fragment;

import com.garrolix.util.FormUtils;

class ReverseGeocodeFailTask implements Runnable {
    final ReverseGeocodeListener listener;

    ReverseGeocodeFailTask(ReverseGeocodeListener reversegeocodelistener) {
        listener = reversegeocodelistener;
    }

    @Override
	public void run() {
        FormUtils.hideLoading();
        listener.fragment.finish();
    }
}
