/*
 * Finishes a resolved pick on the UI thread: it hides the mask, reports the enriched entry if a
 * listener is set, and closes the screen even when none is.
 */
package com.garrolix.fragment;

import com.garrolix.util.FormUtils;
import com.garrolix.model.LocationEntry;

class ResolvePlaceSuccessTask implements Runnable {
    final ResolvePlaceListener listener;
    final LocationEntry entry;

    ResolvePlaceSuccessTask(ResolvePlaceListener resolveplacelistener, LocationEntry locationentry) {
        listener = resolveplacelistener;
        entry = locationentry;
    }

    @Override
	public void run() {
        FormUtils.hideLoading();
        if (listener.fragment.callback != null) {
            listener.fragment.callback.onPlaceSelected(entry);
        }
        listener.fragment.finish();
    }
}
