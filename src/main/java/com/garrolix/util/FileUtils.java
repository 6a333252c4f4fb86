/*
 * Small file helpers: reading a text asset whole, naming and measuring the download cache under
 * StorageConfig.cacheDir, emptying folders, and resolving a file or content uri to a path.
 * Failures give "", null or false instead of an exception.
 */
package com.garrolix.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import config.StorageConfig;

public class FileUtils {

    public static String readAssetText(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // The bytes are decoded as UTF-8 only after all are collected, so a character
                // split across two reads stays whole.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The file in the cache folder that holds the download of url. */
    public static File getCacheFile(String url) {
        // The name is the hex of url.hashCode(), "_", then the url length: "abc" hashes to 96354,
        // giving "17862_3".
        return new File(StorageConfig.cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    /** Bytes held in the cache folder. */
    public static long getCacheSize() {
        return sizeOf(new File(StorageConfig.cacheDir));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file or a missing folder; a file counts its length,
        // anything else 0.
        if (children == null) return file.isFile() ? file.length() : 0;
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Deletes everything inside dir, keeping dir itself. */
    public static void deleteDirContents(String dir) {
        File[] children = new File(dir).listFiles();
        if (children == null) return;
        for (File child : children) {
            // Subfolders are emptied first because File.delete removes only an empty folder.
            if (child.isDirectory()) deleteDirContents(child.getPath());
            child.delete();
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** The file path behind a file: or content: (MediaStore) uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // Only the first row's DATA column is read; no row or an error gives null.
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }
}
