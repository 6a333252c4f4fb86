/*
 * Keeps map tile images as files in a private app directory, indexed in memory by a Hashtable of
 * CacheEntry records keyed by file name that is loaded and saved through ObjectFileCache.
 * Construction loads the index, drops entries without files, expired entries and unindexed files,
 * then totals the entry sizes. addContent queues bytes on a single-thread executor whose WriteTask
 * trims the cache, writes the file and updates index and totalSize. loadBitmap reads a file back
 * synchronously and loadBitmapAsync wraps it in a ReadTask. Once the total reaches maxSize, trim
 * evicts expired entries first, then the least recently accessed ones.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiskCache extends BaseCache {
	private ObjectFileCache store;

	private String indexName;
	/**
	 * Sum of getSize() over index entries, in bytes; WriteTask and deleteEntry adjust it step by
	 * step and recomputeSize rebuilds it from scratch.
	 */
	int totalSize;
	/**
	 * Maps each key to its entry; the key is also the file name under cacheDir.
	 */
	Hashtable<String, CacheEntry> index;
	File cacheDir;

	/* 32 * 1024 * 1024 bytes */
	int maxSize = 32 * 1024 * 1024;
	/**
	 * Eviction goal: trim deletes entries until the total is at or below this, 25165824 bytes for
	 * the default 33554432-byte maximum, so one trim frees room for several writes.
	 */
	private int targetSize = (int) (maxSize * 0.75f);

	private boolean enabled = false;
	private ExecutorService executor;

	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built cache;
	 * ReadTask reads this field directly.
	 */
	static volatile DiskCache instance;

	public static DiskCache getInstance(final Context context) {
		if (instance == null) {
			synchronized (DiskCache.class) {
				if (instance == null) {
					// initialise the singleton instance
					instance = new DiskCache(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Earliest uptime at which trim may work again; starting at construction time lets the first
	 * call proceed at once.
	 */
	private long lastCleanup = SystemClock.uptimeMillis();
	private Timer cleanupTimer;

	private static final String TAG = DiskCache.class.getName();

	private DiskCache(Context context) {
		cacheDir = context.getDir("TrafficPilot", Context.MODE_PRIVATE);
		store = new ObjectFileCache(context);
		if (!cacheDir.exists() || !cacheDir.isDirectory()) {
			cacheDir.mkdir();
		}
		this.indexName = "mapIndex";

		// Stale entries go before recomputeSize so the total counts only entries that still have
		// files.
		restore();
		recomputeSize();

		// One worker thread, so WriteTasks run one after another in submission order and never
		// write the same file at once.
		executor = Executors.newSingleThreadExecutor();
	}

	private void restore() {
		readIndex();
		removeStale();
	}

	private void readIndex() {
		// When the store returns null an empty table is used, and removeStale then deletes every
		// file in the directory.
		index = (Hashtable<String, CacheEntry>) store.loadObject(indexName);
		if (index == null)
			index = new Hashtable<String, CacheEntry>();
	}

	private void recomputeSize() {
		Enumeration<CacheEntry> enumeration = index.elements();
		totalSize = 0;
		while (enumeration.hasMoreElements()) {
			CacheEntry entry = enumeration.nextElement();
			totalSize += entry.getSize();
		}
	}

	/**
	 * Hands the cache index to the object store for saving.
	 */
	final synchronized void saveIndex() {
		store.scheduleSave(index, this.indexName);
	}

	/**
	 * Writes the index entries to disk and cancels the cleanup timer.
	 */
	public void release() {
		if (index != null) {
			DataOutputStream dos = null;
			FileOutputStream fos = null;
			try {
				// Saved where and as readIndex loads it: the serialised Hashtable in Archive.
				store.save(index, this.indexName);
			} catch (RuntimeException e) {
				Log.e(getClass().getName(), "IOException : While reading stream. | "
						+ e.getMessage());
			} catch (Exception e) {
				Log.e(getClass().getName(), "Exception : While reading stream. | "
						+ e.getMessage());
			} finally {
				try {
					if (dos != null) {
						dos.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					Log.e(getClass().getName(), "IOException : While closing stream. | "
							+ e.getMessage());
				}

			}

			if (cleanupTimer != null)
				cleanupTimer.cancel();
			cleanupTimer = null;
		}
	}

	/**
	 * Returns all index entries sorted by ascending last access date.
	 */

	private ArrayList<CacheEntry> listByAccess() {
		ArrayList<CacheEntry> list = new ArrayList<CacheEntry>();
		Enumeration<CacheEntry> enumeration = index.elements();
		while (enumeration.hasMoreElements()) {
			CacheEntry entry = enumeration.nextElement();
			// insert into list
			// sorted in order of ASC LastAccess date
			int position = 0;
			boolean added = false;
			// Linear insertion keeps the list ordered; an entry with an equal date goes after
			// those already placed, and cost grows quadratically with the entry count.
			while (position < list.size()) {
				CacheEntry orderEntry = list.get(position);
				if (entry.getLastAccess().before(orderEntry.getLastAccess())) {
					list.add(position, entry);
					added = true;
					break;
				}
				position++;
			}
			if (!added) {
				list.add(list.size(), entry);
			}
		}
		return list;
	}

	private boolean deleteEntry(CacheEntry entry) {
		// remove from disk
		// returns true
		boolean result = false;
		File file = new File(cacheDir, entry.getKey());

		if (file.exists()) {
			result = file.delete();

		}
		// If the file is missing or cannot be deleted, the entry stays indexed and totalSize is
		// unchanged, so callers count no removal.
		if (result) {
			totalSize -= entry.getSize();
			index.remove(entry.getKey());
		} else {
			// log delete failed
			Log.e(getClass().getName(),
					"DiskCache deleteDataFromDisk: Was not able to delete file");
		}
		return result;
	}

	final synchronized void trim() {
		long time = SystemClock.uptimeMillis();
		// Throttle: after a run at uptime 100000 ms, calls before 160000 ms return without
		// checking sizes.
		if (time < lastCleanup)
			return;

		lastCleanup = (long) (time + 60000f);
		// Below maxSize nothing is evicted, not even entries that have already expired.
		if (totalSize >= maxSize) {
			// ---------------------
			// Remove expired entries
			// ---------------------

			int expired = removeExpired();

			// ---------------
			// Clean the cache
			// ---------------
			ArrayList<CacheEntry> entries = listByAccess();
			int removed = 0;
			// Oldest-accessed entries go first until the total reaches targetSize or the list
			// ends. Example: 34000000 bytes in 1000000-byte entries needs 9 deletions to reach
			// 25000000, below 25165824.
			for (int i = 0; i < entries.size() && totalSize > targetSize; i++) {
				CacheEntry entry = entries.get(i);
				removed += deleteEntry(entry) ? 1 : 0;
			}

			// --------------------------
			// Update the index if changed
			// --------------------------
			if (expired > 0 || removed > 0)
				saveIndex();

		}
	}

	private int removeExpired() {
		Date today;
		Enumeration<CacheEntry> enumeration = index.elements();
		today = new Date();
		int removed = 0;
		while (enumeration.hasMoreElements()) {
			CacheEntry entry = enumeration.nextElement();
			// An entry expiring exactly now is kept until a later pass.
			if (entry.getExpiration().before(today)) {
				if (deleteEntry(entry)) {
					removed++;
				}
			}
		}
		return removed;
	}

	/**
	 * Called to remove any index entries without file content and any files
	 * without index entries.
	 */
	private void removeStale() {
		// An empty index references no file, so everything in cacheDir is deleted.
		if ((index != null) && index.size() == 0) {
			clear();
		} else {
			// ----------------------
			// Remove stale index entries
			// ----------------------
			if (index == null) {
				clear();
			} else {
				File[] files = cacheDir.listFiles();
				if (files != null) {
					// delete orphan files
					for (File file : files) {
						String fileName = file.getName();
						// A file named like the index, mapIndex, is kept even without an entry.
						if (index.get(fileName) == null && !fileName.equals("mapIndex")) {
							if (!file.delete()) {
								Log.e(TAG, "failed to delete file index");
							}
						}
					}
					int removed = 0;
					Enumeration<CacheEntry> enumeration = index.elements();
					while (enumeration.hasMoreElements()) {
						CacheEntry entry = enumeration.nextElement();
						File file = new File(cacheDir, entry.getKey());
						// Entries without a file are dropped without touching totalSize, which the
						// constructor recomputes afterwards.
						if (file.exists() == false) {
							index.remove(entry.getKey());
							removed++;
						} else {
							// drop expired entries together with their files
							Date today = new Date();
							if (entry.getExpiration().before(today) && deleteEntry(entry)) {
								removed++;
							}
						}
					}

					if (removed > 0)
						saveIndex();
				}
			}
		}
	}

	/**
	 * Deletes every file, including the index file. The in-memory index is emptied as well, so
	 * totalSize is recomputed from its (now absent) entries.
	 */
	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (!file.delete()) {
					Log.e(TAG, "failed to delete file index");
				}
			}

			// The index is emptied only when the directory listing succeeds.
			index.clear();
			recomputeSize();
		}
	}

	/**
	 * Stores data of entry in cache and in index.
	 */
	public boolean addContent(byte[] data, String filename, Date expiration) {
		// The bytes are copied into the stream's own buffer, so later changes to the caller's
		// array do not reach the file.
		ByteArrayOutputStream os = new ByteArrayOutputStream(data.length);
		try {
			os.write(data);
			os.close();
		} catch (IOException e) {
			// in-memory stream, nothing to handle
		}
		executor.execute(new WriteTask(this, os, filename, expiration));
		// Returns true at once; the entry appears in the index only after the queued task has run,
		// and a failed write is not reported.
		return true;
	}

	/**
	 * Find if content is available in disk Cache
	 */
	public boolean contains(String key) {
		// Consults only the in-memory index, so a key whose write is still queued reports false.
		if (index.get(key) != null) {
			return true;
		}
		return false;
	}

	public ReadTask loadBitmapAsync(MapTile mapTile, Runnable success, Runnable failure) {
		ReadTask task = new ReadTask(this, success, failure);
		task.execute(new MapTile[] { mapTile });
		return task;
	}

	public Bitmap loadBitmap(MapTile mapTile) {
		CacheEntry entry = index.get(mapTile.getKey());
		if (entry != null) {
			Date today = new Date();
			// only unexpired entries are read from disk
			if (!entry.getExpiration().after(today))
				return mapTile.getBitmap();
			// Updated in memory only; it is persisted with the next index save and sets eviction
			// order in trim.
			entry.setLastAccess(today);
			File file = new File(cacheDir, entry.getKey());
			if (file.exists()) {
				FileInputStream inputStream = null;
				try {
					inputStream = new FileInputStream(file);
					if (null != inputStream)
						mapTile.setBitmap(BitmapFactory.decodeStream(inputStream));
				} catch (IOException iOe) {
					Log.e(getClass().getName(), "IOException : While reading stream. | "
							+ iOe.getMessage(), iOe);
				} catch (Exception e) {
					Log.e(getClass().getName(), "Exception : While reading stream. | "
							+ e.getMessage(), e);
				} catch (Error err) {
					Log.v(getClass().getName(), "Error in converting images", err);
				} finally {
					try {
						if (inputStream != null)
							inputStream.close();
					} catch (IOException e) {
						Log.e(getClass().getName(),
								"IOException : While closing stream. | " + e.getMessage());
					}

				}
			}
		}
		return mapTile.getBitmap();
	}

	public Date getExpiration(String name) {
		Date date = null;
		CacheEntry entry = index.get(name);
		if (entry != null) {
			date = entry.getExpiration();
		}
		return date;
	}

	/**
	 * Changes the expiration in memory only; no index save is scheduled here.
	 */
	public void setEntryDate(String name, Date expiration) {
		if (name != null && expiration != null) {
			CacheEntry entry = index.get(name);
			if (entry != null) {
				entry.setExpiration(expiration);
			}
		}
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
