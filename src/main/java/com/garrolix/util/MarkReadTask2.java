/*
 * Posts an Attachment event for the callback's postId, marked as uploaded, on the default
 * EventBus; DetailByIdCallback runs it for detail that came from the network.
 */
package com.garrolix.util;

import com.garrolix.event.Attachment;

import de.greenrobot.event.EventBus;

class MarkReadTask2 implements Runnable {
	final DetailByIdCallback callback;

	MarkReadTask2(DetailByIdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Attachment ta = new Attachment(callback.postId);
		ta.setUploaded(true);
		EventBus.getDefault().post(ta);
	}
}
