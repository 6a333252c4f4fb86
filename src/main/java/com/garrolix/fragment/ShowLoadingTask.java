/*
 * Shows the loading mask from the UI thread, so searchNearby can post it from whatever thread
 * calls it.
 */
package com.garrolix.fragment;

import com.garrolix.util.FormUtils;

class ShowLoadingTask implements Runnable {
    final SearchFragment fragment;

    ShowLoadingTask(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void run() {
        FormUtils.showLoading(fragment.getDelegate());
    }
}
