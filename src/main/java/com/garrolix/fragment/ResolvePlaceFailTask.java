/*
 * Runs on the UI thread when a row's reverse geocode returns a non-success status: it hides the
 * mask and closes without reporting a place.
 */
package com.garrolix.fragment;

import com.garrolix.util.FormUtils;

class ResolvePlaceFailTask implements Runnable {
    final ResolvePlaceListener listener;

    ResolvePlaceFailTask(ResolvePlaceListener resolveplacelistener) {
        listener = resolveplacelistener;
    }

    @Override
	public void run() {
        FormUtils.hideLoading();
        listener.fragment.finish();
    }
}
