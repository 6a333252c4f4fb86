/*
 * Lazily created singleton that caches the device's images. init must run first to store a
 * ContentResolver. After that, getPhotos or getAlbums runs one MediaStore query that fills both
 * caches at once. Each row becomes a ConfigInfo whose setAppSecret receives the image _ID and
 * whose setToken receives its DATA path. The item is appended both to the flat list and to the
 * album of its bucket, so a refresh through either getter replaces what the other returns.
 */
package com.garrolix.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.garrolix.model.ConfigInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The photos on the device and their albums, read from the MediaStore, newest first.
 */
public class DataLoader {
    private static DataLoader instance;

    /**
     * Null until init runs. A getter called before init makes the query throw
     * NullPointerException; scan logs it and leaves both caches as empty lists.
     */
    private ContentResolver resolver;
    private ArrayList<ConfigInfo> photos;
    private ArrayList<SelectionData> albums;

    public static synchronized DataLoader getInstance() {
        if (instance == null) {
            instance = new DataLoader();
        }
        return instance;
    }

    public void init(Activity activity) {
        resolver = activity.getContentResolver();
    }

    /** All photos; refresh reads the MediaStore again, otherwise the last scan is reused. */
    public ArrayList<ConfigInfo> getPhotos(boolean refresh) {
        // The getters are not synchronized, so two threads can both see a null cache and each
        // start a scan. Because scan is synchronized, those scans run one after the other.
        if (refresh || photos == null) scan();
        return photos;
    }

    /** The albums of the photos in first-seen order; each holds the same items as the photo list. */
    public ArrayList<SelectionData> getAlbums(boolean refresh) {
        if (refresh || albums == null) scan();
        return albums;
    }

    private synchronized void scan() {
        ArrayList<ConfigInfo> list = new ArrayList<ConfigInfo>();
        // LinkedHashMap keeps albums in the order their first photo appears. With the descending
        // sort, this puts the album holding the newest photo first.
        LinkedHashMap<String, SelectionData> groups = new LinkedHashMap<String, SelectionData>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // query may return a null cursor, in which case the loop simply reads no rows.
            while (cursor != null && cursor.moveToNext()) {
                ConfigInfo item = new ConfigInfo();
                item.setAppSecret(cursor.getString(0));
                item.setToken(cursor.getString(1));
                list.add(item);
                // A null bucket name is a valid HashMap key, so photos without one collect in a
                // single album whose name is null.
                String bucket = cursor.getString(2);
                SelectionData album = groups.get(bucket);
                if (album == null) {
                    album = new SelectionData();
                    album.name = bucket;
                    groups.put(bucket, album);
                }
                album.options.add(item);
                // count is updated after each add so it always matches the album's size; for
                // example, the third photo of a bucket sets it to 3.
                album.count = album.options.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        // The fields are replaced only after the loop. A failure partway through still installs
        // the partial lists gathered so far, not the previous ones.
        photos = list;
        albums = new ArrayList<SelectionData>(groups.values());
    }
}
