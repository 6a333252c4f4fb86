/*
 * Hides the loading indicator when PostListCallback succeeds, without checking the activity's
 * state.
 */
package com.garrolix.util;

class DismissLoadingTask3 implements Runnable {
	final PostListCallback callback;

	DismissLoadingTask3(PostListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		FormUtils.hideLoading();
	}
}
