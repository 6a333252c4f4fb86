package com.garrolix.androiddaydow;

/**
 * The splash ad whose image SplashTask fetches ahead.
 */
class DownloadTask {

    String url;

    DownloadTask(String url) {
        this.url = url;
    }
}
