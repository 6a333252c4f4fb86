package com.garrolix.util;

import com.callback.FlagCallback;
import com.garrolix.fragment.DDDetailFragment;
import com.garrolix.model.PostInfo;
import com.garrolix.model.PostStatistics;

/**
 * Result handler for loadPostDetail. Only onFailureWithFlag acts; the other callbacks are
 * empty.
 */
class DetailLoadCallback implements FlagCallback {
	final Navigator navigator;
	final PostStatistics statistics;
	final int position;
	final String postId;

	DetailLoadCallback(Navigator navigator, PostStatistics statistics,
			int position, String postId) {
		this.navigator = navigator;
		this.statistics = statistics;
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
		navigator.activity.runOnUiThread(new DismissLoadingTask(this));
		if (p1 instanceof PostInfo) {
			PostInfo post = (PostInfo) p1;
			PostInfo msgdata = post;
			// The menu statistics are attached to the fetched post before the detail screen is
			// built.
			msgdata.setPostMenuEntry(statistics);
			DDDetailFragment md3 = new DDDetailFragment(msgdata, position);
			navigator.activity.addCommonFragment(md3);
			// When the flag is true, an Attachment event is posted for this post id.
			if (p2) {
				navigator.activity.runOnUiThread(new MarkReadTask(this));
			}
		}
	}
}
