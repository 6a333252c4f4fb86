/*
 * Posts an Attachment event for the callback's postId, marked as uploaded, on the default
 * EventBus; DetailLoadCallback runs it for detail that came from the network.
 */
package com.garrolix.util;

import com.garrolix.event.Attachment;

import de.greenrobot.event.EventBus;

class MarkReadTask implements Runnable {
	final DetailLoadCallback callback;

	MarkReadTask(DetailLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Attachment ta = new Attachment(callback.postId);
		ta.setUploaded(true);
		EventBus.getDefault().post(ta);
	}
}
