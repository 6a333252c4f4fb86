/*
 * Posted to the UI thread when a LocationEntry request fails: it hides the loading mask and closes
 * the screen.
 */
package com.garrolix.fragment;

import com.garrolix.util.FormUtils;

class FinishTask implements Runnable {
    final SearchFragment fragment;

    FinishTask(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
	public void run() {
        FormUtils.hideLoading();
        fragment.finish();
    }
}
