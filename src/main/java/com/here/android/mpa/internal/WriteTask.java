/*
 * Run by DiskCache's single-thread executor, which calls run on its worker thread rather than
 * starting this as a thread. It trims the cache, writes the buffered bytes to a file named by the
 * key, and on success records a CacheEntry and adds its size to the owner's total.
 */
package com.here.android.mpa.internal;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Writes one cache entry's content to disk and adds it to the index.
 */

class WriteTask extends Thread {

	public WriteTask(DiskCache diskCache, ByteArrayOutputStream content, String key,
			Date expiry) {
		this.owner = diskCache;
		this.content = content;
		this.key = key;
		this.expiry = expiry;
	}

	final DiskCache owner;
	ByteArrayOutputStream content;
	String key;
	Date expiry;
	private long writeTimeMs;
	private int writeCount;
	private long totalWriteMs;

	@Override
	public void run() {
		owner.trim();

		Date startTime = null;
		Date endTime = new Date();
		startTime = new Date();

		CacheEntry ce = new CacheEntry();
		// If the cache is still at or above maxSize after trim, which is throttled, the content is
		// dropped without writing.
		if (owner.totalSize < owner.maxSize) {
			ce.setKey(key);
			ce.setSize(content.size());
			ce.setExpiration(expiry);
			ce.setLastAccess(new Date());
			CacheEntry existingEntry = owner.index.get(key);
			if (existingEntry != null) {
				// Subtracting the old size first keeps totalSize right whether the file is
				// replaced or, on failure, removed.
				owner.totalSize -= existingEntry.getSize();
			}
			// save content to disk
			DataOutputStream dos = null;
			FileOutputStream fos = null;
			boolean written = false;
			try {
				fos = new FileOutputStream(new File(owner.cacheDir, key));
				dos = new DataOutputStream(fos);
				dos.write(content.toByteArray());
				endTime = new Date();
				written = true;
			} catch (IOException ioe) {
				Log.e(getClass().getName(),
						"DiskCache addContent could not write data to disk for filename ="
								+ key);
			} catch (Exception e) {
				Log.e(getClass().getName(),
						"DiskCache addContent could not write data to disk for filename ="
								+ key);
			} finally {
				try {
					if (dos != null) {
						dos.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					Log.e(getClass().getName(),
							"IOException : While closing stream. | " + e.getMessage());
				}

			}
			if (written) {
				owner.index.put(key, ce);
				owner.totalSize += ce.getSize();
			} else {
				// A failed write may leave a truncated or old file, so both the index entry and
				// the file are removed.
				owner.index.remove(key);
				new File(owner.cacheDir, key).delete();
			}

			owner.saveIndex();
			// These timing counters belong to this task instance, so each counts only this one
			// write.
			writeTimeMs += endTime.getTime() - startTime.getTime();

			totalWriteMs += new Date().getTime() - startTime.getTime();
			writeCount++;
		}
		content = null;
		key = null;
		expiry = null;
	}
}
