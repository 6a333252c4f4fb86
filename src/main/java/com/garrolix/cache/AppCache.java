/*
 * Keeps process-wide static state shared across screens: a post list, a flag, photo and album
 * lists read through DataLoader, a registry of refresh callbacks, an uploaded-key map, an
 * ExtraInfo map and one ImageLoader. Most holders are created on first access. Photos and albums
 * are filled together by loadCaches, so any lookup that finds photos null loads both.
 */
package com.garrolix.cache;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garrolix.callback.Refreshable;
import com.garrolix.util.DataLoader;
import com.garrolix.util.ImageLoader;
import com.garrolix.util.SelectionData;
import com.garrolix.model.ConfigInfo;
import com.garrolix.model.ExtraInfo;
import com.garrolix.model.PostInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppCache {
    private static ArrayList<PostInfo> cachedList;
    private static boolean greatLine;
    private static ImageLoader imageLoader;
    private static ArrayList<ConfigInfo> photos;
    private static List<SelectionData> albums;
    /**
     * Callers register by adding to this public list directly; notifyCallbacks expects each entry
     * to implement Refreshable.
     */
    public static volatile ArrayList<Object> callbacks = new ArrayList<Object>();
    /**
     * getUploadedKeys returns this live map, so callers read and write it directly.
     */
    private static HashMap<String, String> uploadedKeys = new HashMap<String, String>();

    /**
     * Keyed by each item's footnote; it stays null until the first replaceItems call.
     */
    private static volatile HashMap<String, ExtraInfo> itemsByKey;

    public static ArrayList<PostInfo> getCachedList() {
        if (cachedList == null) {
            synchronized (AppCache.class) {
                if (cachedList == null) {
                    cachedList = new ArrayList<PostInfo>();
                }
            }
        }
        return cachedList;
    }

    public static boolean isGreatLine() {
        return greatLine;
    }

    public static void setGreatLine(boolean greatLine) {
        AppCache.greatLine = greatLine;
    }

    /**
     * Initializes the DataLoader singleton with act, then loads photos and albums in one pass.
     * Both are replaced even when only one was missing.
     */
    public static void loadCaches(Activity act) {
        DataLoader dataLoader = DataLoader.getInstance();
        dataLoader.init(act);

        photos = dataLoader.getPhotos(true);
        albums = dataLoader.getAlbums(false);
    }

    public static ArrayList<ConfigInfo> getPhotos(Activity act) {
        if (photos == null) {
            loadCaches(act);
        }
        return photos;
    }

    public static List<SelectionData> getAlbums(Activity act) {
        if (albums == null) {
            loadCaches(act);
        }
        return albums;
    }

    public static void fillDetails(Activity act, ArrayList<ConfigInfo> selectedPhotos) {
        if (selectedPhotos != null) {
            for (int i = 0; i < selectedPhotos.size(); i++) {
                ConfigInfo stored = findPhoto(act, selectedPhotos.get(i)
                        .getToken());
                // Only entries whose app secret is empty get both secret and key from the stored
                // photo with the same token. The list is updated in place, and a null list is
                // ignored.
                if (stored != null
                        && TextUtils.isEmpty(selectedPhotos.get(i).getAppSecret())) {
                    selectedPhotos.get(i).setAppSecret(stored.getAppSecret());
                    selectedPhotos.get(i).setAppKey(stored.getAppKey());
                }
            }
        }
    }

    public static ConfigInfo findPhoto(Activity act, String token) {
        ConfigInfo configInfo = null;
        // An empty or null token returns null without loading the caches; otherwise the first
        // photo with an equal token wins.
        if (!TextUtils.isEmpty(token)) {

            if (photos == null) {
                loadCaches(act);
            }
            for (int i = 0; i < photos.size(); i++) {
                if (photos.get(i).getToken().equals(token)) {
                    configInfo = photos.get(i);
                    break;
                }
            }
        }
        return configInfo;
    }

    public static void removeCallback(Object obj) {
        if (callbacks.contains(obj)) {
            callbacks.remove(obj);
        }
    }

    public static HashMap<String, String> getUploadedKeys() {
        return uploadedKeys;
    }

    public static void notifyCallbacks() {
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                // The cast sits inside the try, so a non-Refreshable entry or a throwing refresh
                // is logged and the loop goes on to the next entry.
                try {
                    ((Refreshable) callbacks.get(i)).refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static HashMap<String, ExtraInfo> getItemsByKey() {
        return itemsByKey;
    }

    public static ExtraInfo findByKey(String key) {
        ExtraInfo result = null;
        if (itemsByKey != null) {
            // Compares each stored item's footnote with key. It returns null before the first
            // replaceItems call or when nothing matches.
            for (String key_ : itemsByKey.keySet()) {
                if (itemsByKey.get(key_).getFootnote().equals(key)) {
                    result = itemsByKey.get(key_);
                    break;
                }
            }
        }
        return result;
    }

    public static void replaceItems(ArrayList<ExtraInfo> items) {
        if (itemsByKey == null) {
            synchronized (AppCache.class) {
                if (itemsByKey == null) {
                    itemsByKey = new HashMap<String, ExtraInfo>();
                }
            }
        }

        // Clearing first leaves the map holding exactly the given items; items sharing a footnote
        // keep only the last one.
        itemsByKey.clear();
        for (ExtraInfo item : items) {
            AppCache.itemsByKey.put(item.getFootnote(), item);
        }
    }

    /**
     * Synchronized so that only one ImageLoader is built; it keeps the context from the first
     * call, and later contexts are ignored.
     */
    public static synchronized ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(context);
        }
        return imageLoader;
    }
};
