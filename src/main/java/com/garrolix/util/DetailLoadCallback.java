package com.garrolix.util;

import com.callback.FlagCallback;
import com.garrolix.fragment.DDDetailFragment;
import com.garrolix.model.PostInfo;
import com.garrolix.model.PostStatistics;

/**
 * Result handler for loadPostDetail. Only onWidgetDetail acts; the other callbacks are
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
	public void onSuccessWithFlag(Object result, boolean flag) {

	}

	@Override
	public void onSuccess(Object result) {

	}

	@Override
	public void onWidgetDetail(Object result, boolean fromNetwork) {
		// Loading is hidden first, even when the result is not a PostInfo.
		navigator.activity.runOnUiThread(new DismissLoadingTask(this));
		if (result instanceof PostInfo) {
			PostInfo post = (PostInfo) result;
			// The menu statistics are attached to the fetched post before the detail screen is
			// built.
			post.setPostMenuEntry(statistics);
			DDDetailFragment detailFragment = new DDDetailFragment(post, position);
			navigator.activity.addCommonFragment(detailFragment);
			// When fromNetwork is true, an Attachment event is posted for this post id.
			if (fromNetwork) {
				navigator.activity.runOnUiThread(new MarkReadTask(this));
			}
		}
	}
}
