/*
 * Runs once per process, before any activity. It stores the application context for static access
 * and sets the cache directory path with a trailing slash. It then initializes the key-value
 * store, the app-context helper, the Volley queue and the image loader, and finally builds the API
 * endpoint URLs.
 */
package com.garrolix.androiddaydow;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.garrolix.androidlib.util.AppContext;
import com.garrolix.api.ApiUrls;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.LevelDbStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import config.StorageConfig;

/**
 * The application: sets up what the rest of the tree uses and nothing else starts.
 */
public class DDApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        StorageConfig.cacheDir = getCacheDir().getPath() + "/";
        // The store has to be initialized here, before the saved server address is read from it
        // below.
        LevelDbStore.init(appContext);
        AppContext.init(appContext);
        VolleyManager.init(appContext);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
        // The server address set on the server settings page.
        String server = LevelDbStore.getString("serverip");
        // A missing or empty stored address keeps the built-in base URL.
        if (!TextUtils.isEmpty(server)) {
            ApiUrls.baseUrl = server;
        }
        // Builds the derived URLs from whatever baseUrl now holds, so it must run after the
        // override.
        ApiUrls.refreshUrls();
    }
}
