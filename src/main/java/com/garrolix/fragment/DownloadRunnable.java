/*
 * Background step of a detail-page image download. On the executor thread it fetches the bitmap
 * and stores it in the shared image cache, then hands the page update to the UI thread through
 * ImageUpdateRunnable.
 */
package com.garrolix.fragment;

import android.app.Activity;
import android.graphics.Bitmap;

import com.garrolix.cache.AppCache;

class DownloadRunnable implements Runnable {
    final PostDetailFragment fragment;
    DownloadTask task;

    DownloadRunnable(PostDetailFragment fragment, DownloadTask downloadTask) {
        this.fragment = fragment;
        this.task = downloadTask;
    }

    public void run() {
        Activity activity = this.fragment.getActivity();
        // A null activity means the fragment is detached; the download is dropped because the
        // loader needs the application.
        if (activity == null) {
            return;
        }
        Bitmap bm = AppCache.getImageLoader(activity.getApplication()).loadBitmap(this.task.url);
        AppCache.getImageLoader(activity.getApplication()).getCache().putBitmap(this.task.url, bm);
        activity.runOnUiThread(new ImageUpdateRunnable(this));
    }
}
