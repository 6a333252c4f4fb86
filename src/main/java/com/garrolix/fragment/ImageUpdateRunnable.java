/*
 * Runs on the UI thread after a download and calls the page's changeImg script with the element
 * selector and the image URL.
 */
package com.garrolix.fragment;

import com.garrolix.util.Logger;

import org.json.JSONObject;

class ImageUpdateRunnable implements Runnable {
    final DownloadRunnable download;

    ImageUpdateRunnable(DownloadRunnable download) {
        this.download = download;
    }

    public void run() {
        Logger.debug("download", PostDetailFragment.TAG + "finish: " + this.download.task.key);
        if (this.download.fragment.webView != null) {
            // JSONObject.quote turns the key and the URL into quoted, escaped string literals, so
            // quotes inside them cannot break the javascript: call.
            this.download.fragment.webView.loadUrl("javascript:changeImg(" + JSONObject.quote("#" + this.download.task.key) + "," + JSONObject.quote(this.download.task.url) + ")");
        }
    }
}
