/*
 * Delivers a place from the search API on the UI thread: it hides the mask, reports the place when
 * both listener and entry exist, then closes the screen.
 */
package com.garrolix.fragment;

import com.garrolix.util.FormUtils;
import com.garrolix.model.LocationEntry;

class SelectResultTask implements Runnable {
    final SearchFragment fragment;
    /**
     * A LocationEntry when created by onSuccess, which checks the type before posting this task.
     */
    final Object result;

    SelectResultTask(SearchFragment searchFragment, Object obj) {
        fragment = searchFragment;
        result = obj;
    }

    @Override
	public void run() {
        FormUtils.hideLoading();
        LocationEntry locationentry = (LocationEntry) result;
        if (fragment.callback != null && locationentry != null) {
            fragment.callback.onPlaceSelected(locationentry);
        }
        fragment.finish();
    }
}
