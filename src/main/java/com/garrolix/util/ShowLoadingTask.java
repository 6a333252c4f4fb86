/*
 * A Runnable that shows the loading indicator; openPostEditor posts it before fetching.
 */
package com.garrolix.util;

class ShowLoadingTask implements Runnable {
	final Navigator navigator;

	ShowLoadingTask(Navigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void run() {
		FormUtils.showLoading(navigator.activity);
	}
}
