/*
 * One queued image download: the full image URL and the key, which is the id of the page element
 * whose image is replaced.
 */
package com.garrolix.fragment;

class DownloadTask {
    public String key;
    final PostDetailFragment fragment;
    public String url;

    public DownloadTask(PostDetailFragment fragment, String url, String key) {
        this.fragment = fragment;
        this.url = url;
        this.key = key;
    }
}
