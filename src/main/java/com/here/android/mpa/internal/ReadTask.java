/*
 * Loads one tile's bitmap from DiskCache off the main thread as an Android AsyncTask.
 * doInBackground calls the cache's loadBitmap, and onPostExecute on the main thread sets the
 * tile's expiration and loaded flag and runs the success callback, or runs the failure callback on
 * a null result.
 */
package com.here.android.mpa.internal;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Created as separate task for async reads.
 */

public class ReadTask extends AsyncTask {
	private Runnable onSuccess;
	private Runnable onFailure;
	private MapTile tile;
	final DiskCache owner;

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap((MapTile[]) params);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Bitmap) result);
	}

	public ReadTask(DiskCache diskCache, Runnable onSuccess, Runnable onFailure) {
		owner = diskCache;
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
	}

	protected Bitmap loadBitmap(MapTile... params) {
		Bitmap result = null;
		if (isCancelled()) {
			result = null;
		} else {
			tile = params[0];
			result = owner.loadBitmap(tile);
		}

		return result;
	}

	protected void deliverResult(Bitmap result) {
		if (!isCancelled()) {
			// set bitmap and expired information
			if (result != null) {
				tile.setExpiration(DiskCache.instance.getExpiration(tile.getKey()));
				tile.setLoaded(true);
				onSuccess.run();
			} else {
				onFailure.run();
			}
		}
		// The tile's link to this task and this task's tile reference are released whether or not
		// a result was delivered.
		tile.setReadTask(null);
		tile = null;
	}

}
