/*
 * Hides the loading indicator when DetailByIdCallback gets a result, unless the activity is
 * already finishing.
 */
package com.garrolix.util;

class DismissLoadingTask2 implements Runnable {
	final DetailByIdCallback callback;

	DismissLoadingTask2(DetailByIdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if(!callback.navigator.activity.isFinishing()){
			FormUtils.hideLoading();
		}
	}
}
