/*
 * Hides the loading indicator when PostListCallback fails, without checking the activity's state.
 */
package com.garrolix.util;

class DismissLoadingTask4 implements Runnable {
	final PostListCallback callback;

	DismissLoadingTask4(PostListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		FormUtils.hideLoading();
	}
}
