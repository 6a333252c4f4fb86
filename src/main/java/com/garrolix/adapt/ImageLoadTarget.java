/*
 * Bundles the WebView, image URL and element id that an ImageLoadTask needs to load an image and
 * swap it into the page.
 */
package com.garrolix.adapt;

import android.webkit.WebView;

class ImageLoadTarget {
	final DDMagazineAdapter2 adapter;

	public ImageLoadTarget(DDMagazineAdapter2 adapter, WebView webView,
			String imageUrl, String elementId) {
		this.adapter = adapter;
		this.imageUrl = imageUrl;
		this.elementId = elementId;
		this.webView = webView;
	}

	public String imageUrl;
	public String elementId;
	public WebView webView;
}
