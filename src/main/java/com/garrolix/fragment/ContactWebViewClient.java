/*
 * WebView client for the contact page. It does nothing when a page finishes, and it defers URL
 * handling to the default, which returns false so the WebView loads each link itself.
 */
package com.garrolix.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ContactWebViewClient extends WebViewClient {

    final ContactFragment fragment;

    ContactWebViewClient(ContactFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
