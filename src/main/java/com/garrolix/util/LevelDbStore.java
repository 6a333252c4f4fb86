/*
 * A shared static map that init loads from a properties file in the app's files folder; each put
 * or remove rewrites the whole file through a temporary copy. Getters read only memory and fall
 * back to "", 0 or false. init must run first: until then file is null and changes stay in memory
 * only.
 */
package com.garrolix.util;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * The app's key-value store on the device: one properties file in the app's files folder, written
 * through on every change. Values are kept as text; the typed getters parse them.
 */
public class LevelDbStore {
    private static final String FILE_NAME = "leveldb.properties";
    private static Properties values = new Properties();
    private static File file;

    public static synchronized void init(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
        // A fresh map is made here, so values put before init are dropped.
        values = new Properties();
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                try {
                    values.load(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void save() {
        if (file == null) return;
        try {
            // The real file is replaced only after the full write succeeds, so a failed write
            // leaves the previous contents.
            File tmp = new File(file.getPath() + ".tmp");
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                values.store(out, null);
            } finally {
                out.close();
            }
            tmp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    public static synchronized void remove(String key) {
        values.remove(key);
        save();
    }

    public static synchronized String getString(String key) {
        return values.getProperty(key, "");
    }

    public static synchronized int getInt(String key) {
        try {
            // Text that is not a whole int, such as "1.5", reads as 0.
            return Integer.parseInt(values.getProperty(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static synchronized long getLong(String key) {
        try {
            return Long.parseLong(values.getProperty(key, "0"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static synchronized boolean getBoolean(String key) {
        // Only "true", in any letter case, reads as true.
        return Boolean.parseBoolean(values.getProperty(key, "false"));
    }

    public static synchronized void putStringValue(String key, String value) {
        // Null is stored as "", so contains then reports the key as present.
        values.setProperty(key, value == null ? "" : value);
        save();
    }

    public static void putIntValue(String key, int value) {
        // Locking and saving happen inside putStringValue.
        putStringValue(key, String.valueOf(value));
    }

    public static void putLong(String key, long value) {
        putStringValue(key, String.valueOf(value));
    }

    public static void putBoolean(String key, boolean value) {
        putStringValue(key, String.valueOf(value));
    }

    /** Stores the object as its JSON text. */
    public static void putJson(String key, Object value) {
        putStringValue(key, new Gson().toJson(value));
    }
}
