package com.garrolix.fragment;

import com.garrolix.util.Logger;

import org.json.JSONObject;

class ImageUpdateRunnable implements Runnable {
    final DownloadRunnable outer;

    ImageUpdateRunnable(DownloadRunnable outer) {
        this.outer = outer;
    }

    public void run() {
        Logger.debug("download", PostDetailFragment.TAG + "finish: " + this.outer.task.key);
        if (this.outer.outer.webView != null) {
            // JSONObject.quote turns each argument into a quoted, escaped JavaScript string. The
            // id gets "#" prepended to act as a selector.
            this.outer.outer.webView.loadUrl("javascript:changeImg(" + JSONObject.quote("#" + this.outer.task.key) + "," + JSONObject.quote(this.outer.task.url) + ")");
        }
    }
}
