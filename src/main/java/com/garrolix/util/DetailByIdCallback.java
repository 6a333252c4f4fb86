package com.garrolix.util;

import com.callback.FlagCallback;
import com.garrolix.fragment.DDDetailFragment;
import com.garrolix.model.PostInfo;

/**
 * Result handler for openPostDetailById. Only onWidgetDetail acts; the other callbacks
 * are empty.
 */
class DetailByIdCallback implements FlagCallback {
	final Navigator navigator;
	final int position;
	final String postId;

	DetailByIdCallback(Navigator navigator, int position, String postId) {
		this.navigator = navigator;
		this.position = position;
		this.postId = postId;
	}

	@Override
	public void onSuccessWithFlag(Object result, boolean flag) {

	}

	@Override
	public void onSuccess(Object result) {

	}

	@Override
	public void onWidgetDetail(Object result, boolean fromNetwork) {
		// Loading is hidden first, even when the result is not a PostInfo.
		navigator.activity.runOnUiThread(new DismissLoadingTask2(this));
		if (result instanceof PostInfo) {
			PostInfo post = (PostInfo) result;
			DDDetailFragment detailFragment = new DDDetailFragment(post, position);
			navigator.activity.addCommonFragment(detailFragment);
			
			// When fromNetwork is true, an Attachment event is posted for this post id.
			if (fromNetwork) {
				navigator.activity.runOnUiThread(new MarkReadTask2(this));
			}
		}
	}
}
