package com.garrolix.net;

/**
 * retryCount is an int and gateTime a long, and the result arrives through a raw callback.
 */
public interface DownloadApi {

    void download(String url, int retryCount, long gateTime, Callback callback);
}
