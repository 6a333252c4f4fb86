package com.garrolix.fragment;

import android.graphics.Bitmap;

import com.garrolix.cache.AppCache;

class DownloadRunnable implements Runnable {
    final PostDetailFragment outer;
    DownloadTask task;

    DownloadRunnable(PostDetailFragment outer, DownloadTask downloadTask) {
        this.outer = outer;
        this.task = downloadTask;
    }

    /**
     * Runs on the executor thread. The bitmap is cached under the same url renderPost looks up,
     * then the page is updated on the UI thread.
     */
    public void run() {
        Bitmap bm = AppCache.getDataManager(this.outer.getActivity().getApplication()).loadBitmap(this.task.url);
        AppCache.getDataManager(this.outer.getActivity().getApplication()).getCache().putBitmap(this.task.url, bm);
        this.outer.getActivity().runOnUiThread(new ImageUpdateRunnable(this));
    }
}
