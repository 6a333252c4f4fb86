/*
 * Caches a magazine row's count labels, cover image and content WebView, along with the
 * DDMagazineAdapter2 passed to its constructor.
 */
package com.garrolix.adapt;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public final class MagazineViewHolder {
	final DDMagazineAdapter2 adapter;

	public MagazineViewHolder(DDMagazineAdapter2 adapter) {
		this.adapter = adapter;
	}

	TextView heartCountView;
	ImageView coverView;
	TextView commentCountView;
	WebView contentWebView;
	TextView viewCountView;
	TextView likeCountView;
}
