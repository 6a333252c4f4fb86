package com.garrolix.fragment;

/**
 * Pairs an image url with the element id to update once the image is loaded.
 */
class DownloadTask {
    public String key;
    final PostDetailFragment outer;
    public String url;

    public DownloadTask(PostDetailFragment outer, String u, String k) {
        this.outer = outer;
        this.url = u;
        this.key = k;
    }
}
