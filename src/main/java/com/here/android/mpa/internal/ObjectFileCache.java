package com.here.android.mpa.internal;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
  * This class serializes objects to files in the private "Archive" directory
  */
public class ObjectFileCache {

	private File cacheDir;
	private Timer saveTimer;

	/** Creates the cache backed by the private "Archive" directory.
	 * 
	 * @param context - Context object.
	 */
	public ObjectFileCache(Context context) {

		cacheDir = context.getDir("Archive", Context.MODE_PRIVATE);
	}

	/** This method is responsible to save object.
	 * 
	 * 
	 * @param filename - filename.
	 * @param cacheObject - Object.
	 * 
	 * returns boolean
	 */
	synchronized boolean writeObject(Object cacheObject, String fileName) {
		FileOutputStream fo = null;
		ObjectOutputStream os = null;
		boolean success = true;
		try {
			File cacheFile = new File(cacheDir, fileName);
			File tempFile = new File(cacheDir, fileName + ".tmp");
			fo = new FileOutputStream(tempFile);
			os = new ObjectOutputStream(fo);
			os.writeObject(cacheObject);
			os.close();
			if (!tempFile.renameTo(cacheFile)) {
				tempFile.delete();
				return !success;
			}
			return success;
		} catch (FileNotFoundException fex) {
			Log.e(getClass().getName(),
					"FileNotFoundException : While serializing the object. | "
							+ fex.getMessage());
		} catch (IOException ex) {
			Log.e(getClass().getName(),
					"IOException : While serializing the object. | " + ex.getMessage());
		} catch (StackOverflowError err) {
			Log.e(getClass().getName(),
					"StackOverflowError : While serializing the object. | " + err.getMessage());
		} catch (Exception e) {
			Log.e(getClass().getName(),
					"Exception : While serializing the object. | " + e.getMessage());
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (fo != null) {
					fo.close();
				}
				if (saveTimer != null) {
					saveTimer.cancel();
				}
				saveTimer = null;
			} catch (IOException ex) {
				Log.e(getClass().getName(), "IOException : While closing stream. | "
						+ ex.getMessage());
			}
		}
		return !success;
	}

	/** This method is responsible for saving an object.
	 * 
	 * 
	 * @param object - The object needed to be saved.
	 * @param name - filename.
	 */
	public synchronized void save(final Object object, final String name) {
		// Writes at once and also cancels any pending scheduled save, whatever file it was for.
		writeObject(object, name);
	}
	
	/** This method is responsible for scheduling an object to be saved.
	 * 
	 * 
	 * @param cacheObject - The object needed to be saved.
	 * @param fileName - filename.
	 */
	public synchronized void scheduleSave(Object cacheObject, final String fileName) {
		// One timer serves all file names, so a new schedule drops any pending save, even one for
		// another file.
		if (saveTimer != null) {
			saveTimer.cancel();
			saveTimer = null;
		}
		saveTimer = new Timer();
		TimerTask task = new SaveTimerTask(this, cacheObject, fileName);
		// The task repeats every second, but its first write cancels the timer. The object is
		// therefore written once, about a second later.
		saveTimer.schedule(task, 1000, 1000);
	}

	/** This method is responsible for loading the object from cache.
	 * 
	 * @param filename - filename.
	 * 
	 * @return the loaded object, or null if it could not be read.
	 */
	public Object loadObject(String filename) {
		// Returns null on any failure. A missing file is logged only at debug level.
		Object readObject = null;
		FileInputStream fi = null;
		ObjectInputStream oi = null;

		try {
			fi = new FileInputStream(new File(cacheDir, filename));
			oi = new ObjectInputStream(fi);
			readObject = oi.readObject();
			return readObject;
		} catch (ClassNotFoundException cex) {
			Log.e(getClass().getName(),
					"ClassNotFoundException : while deserializing object. | "
							+ cex.getMessage());
		} catch (FileNotFoundException fnf) {
			Log.d(getClass().getName(),
					"FileNotFoundException : while deserializing object. | "
							+ fnf.getMessage());
		} catch (IOException ex) {
			Log.e(getClass().getName(), "IOException : while deserializing object. | "
					+ ex.getMessage());
		} finally {
			try {
				if (oi != null) {
					oi.close();
				}
				if (fi != null) {
					fi.close();
				}
			} catch (IOException ex) {
				Log.e(getClass().getName(), "IOException : While closing stream. | "
						+ ex.getMessage());
			}
		}
		return readObject;
	}

}
