/*
 * Shows network images through two cache levels: a memory LruCache sized in bytes, over files
 * named by FileUtils.getCacheFile. loadImage answers from memory at once; otherwise it shows the
 * placeholder, records the url for the view in pending, and a pool thread runs loadBitmap, which
 * reads the disk file or downloads it first. The result goes into memory, then back on the view's
 * thread, where it is shown only if pending still holds that url. download runs the same load with
 * no view.
 */
package com.garrolix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Network images: a memory cache over a disk cache (FileUtils.getCacheFile), loaded on a small pool.
 */
public class ImageLoader {

    /** Memory cache of bitmaps by key; null bitmaps are not kept. */
    public static class BitmapCache {
        private final LruCache<String, Bitmap> cache;

        BitmapCache(int maxBytes) {
            cache = new LruCache<String, Bitmap>(maxBytes) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Charges each entry its bitmap's byte count, so the limit passed in is a byte
                    // budget rather than an entry count.
                    return value.getByteCount();
                }
            };
        }

        public Bitmap get(String key) {
            return key == null ? null : cache.get(key);
        }

        public void put(String key, Bitmap bitmap) {
            if (key != null && bitmap != null) cache.put(key, bitmap);
        }

        public Bitmap getBitmap(String key) {
            return get(key);
        }

        public void putBitmap(String key, Bitmap bitmap) {
            put(key, bitmap);
        }
    }

    /**
     * An eighth of the heap limit, capped to an int: a 256 MB limit gives a 32 MB cache.
     */
    private final BitmapCache memoryCache = new BitmapCache((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
    /**
     * At most three loads run at once; later tasks queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * The latest url asked for each view; weak keys let a dropped view be collected, and a loaded
     * bitmap is shown only if its url still matches here.
     */
    private final Map<ImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    /** The context may be null: nothing here needs it. */
    public ImageLoader(Context context) {
    }

    public BitmapCache getMemoryCache() {
        return memoryCache;
    }

    public BitmapCache getCache() {
        return memoryCache;
    }

    public BitmapCache getImageCache() {
        return memoryCache;
    }

    public Bitmap getBitmap(String key) {
        return memoryCache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }

    public void put(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }

    /** Synchronous: the disk copy of url, downloaded first when absent; null on failure. */
    public Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) return null;
        File file = FileUtils.getCacheFile(url);
        // An existing cache file skips the network; a file that does not decode still gives null.
        if (!file.exists() && !fetch(url, file)) return null;
        return BitmapFactory.decodeFile(file.getPath());
    }

    private boolean fetch(String url, File file) {
        // The partial file carries the thread id, so two pool threads fetching the same url never
        // write one file, and the real name appears only once the body is complete.
        File tmp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try {
                // Any status other than 200 fails before a partial file is created.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            return tmp.renameTo(file);
        } catch (Exception e) {
            Logger.error("ImageLoader", url + ": " + e);
            // The half-written partial file is removed so it does not stay in the cache folder.
            tmp.delete();
            return false;
        }
    }

    /** Fetches url into the caches in the background. */
    public void download(final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A failed load yields null, which the cache's put ignores.
                putBitmap(url, loadBitmap(url));
            }
        });
    }

    /** Shows url in view: at once from memory, otherwise the placeholder until it is loaded. */
    public void loadImage(final String url, final ImageView view, int placeholderRes) {
        // A memory hit clears the view's pending url, so an older load still running for this view
        // finds no match and leaves this image alone.
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            pending.remove(view);
            view.setImageBitmap(cached);
            return;
        }
        view.setImageResource(placeholderRes);
        // An empty url keeps the placeholder and cancels any earlier load's claim on the view.
        if (TextUtils.isEmpty(url)) {
            pending.remove(view);
            return;
        }
        pending.put(view, url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url);
                putBitmap(url, bitmap);
                // On failure the placeholder stays.
                if (bitmap == null) return;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled view may have been given another url meanwhile.
                        if (url.equals(pending.get(view))) {
                            pending.remove(view);
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public void displayImage(String url, ImageView view, int placeholderRes) {
        loadImage(url, view, placeholderRes);
    }
}
