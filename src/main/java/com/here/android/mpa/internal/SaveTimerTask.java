/*
 * Writes one object to its ObjectFileCache when the timer fires; writeObject then cancels the
 * owner's timer, which normally ends the one-second repeat.
 */
package com.here.android.mpa.internal;

import java.util.TimerTask;

class SaveTimerTask extends TimerTask {
	
	final ObjectFileCache owner;
	final Object value;
	final String key;

	SaveTimerTask(ObjectFileCache owner, Object cacheObject, final String fileName) {
		this.owner = owner;
		this.value = cacheObject;
		this.key = fileName;
    }
 
	@Override
	public void run() {
		owner.writeObject(value, key);
 	}

}
