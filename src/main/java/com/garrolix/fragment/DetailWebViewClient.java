/*
 * WebView client for the post detail page. It stops link taps from navigating and starts the
 * queued image downloads once a page has finished loading.
 */
package com.garrolix.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailWebViewClient extends WebViewClient {
    final PostDetailFragment fragment;

    DetailWebViewClient(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }

    public void onPageFinished(WebView view, String url) {
        this.fragment.downloadPendingImages();
    }
}
