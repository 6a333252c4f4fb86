/*
 * Hides the loading indicator when DetailLoadCallback gets a result, unless the activity is
 * already finishing.
 */
package com.garrolix.util;

class DismissLoadingTask implements Runnable {
	final DetailLoadCallback callback;

	DismissLoadingTask(DetailLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if(!callback.navigator.activity.isFinishing()){
			FormUtils.hideLoading();
		}
	}
}
