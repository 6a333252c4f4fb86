package com.garrolix.util;

import com.callback.FlagCallback;
import com.garrolix.fragment.DDDetailFragment;
import com.garrolix.model.PostInfo;

/**
 * Result handler for openPostDetailById. Only onFailureWithFlag acts; the other callbacks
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
	public void onSuccessWithFlag(Object p1, boolean p2) {

	}

	@Override
	public void onSuccess(Object p1) {

	}

	@Override
	public void onFailureWithFlag(Object p1, boolean p2) {
		// Loading is hidden first, even when the result is not a PostInfo.
		navigator.activity.runOnUiThread(new DismissLoadingTask2(this));
		if (p1 instanceof PostInfo) {
			PostInfo msgdata = (PostInfo) p1;
			DDDetailFragment md3 = new DDDetailFragment(msgdata, position);
			navigator.activity.addCommonFragment(md3);
			
			// When the flag is true, an Attachment event is posted for this post id.
			if (p2) {
				navigator.activity.runOnUiThread(new MarkReadTask2(this));
			}
		}
	}
}
