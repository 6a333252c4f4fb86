package com.garrolix.androiddaydow;

import com.garrolix.cache.AppCache;

/**
 * Downloads the URL held by the given DownloadTask; splash is stored but not used here.
 */
class SplashTask implements Runnable {

    final DDSplashScreen splash;
    DownloadTask ad;

    SplashTask(DDSplashScreen splash, DownloadTask ad) {

        this.splash = splash;
        this.ad = ad;

    }

    @Override
    public void run() {
        // A null Context is passed to the image loader.
        AppCache.getImageLoader(null).download(this.ad.url);

    }
}
