/*
 * A Runnable that shows the loading indicator unless the activity is finishing; loadPostDetail
 * posts it before its request.
 */
package com.garrolix.util;

class DialogDismissTask implements Runnable {
	final Navigator navigator;

	DialogDismissTask(Navigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void run() {
		if(!navigator.activity.isFinishing()){
			FormUtils.showLoading(navigator.activity);
		}
	}
}
