/*
 * Makes sure a bitmap for the target URL is in the shared image loader's memory cache, loading and
 * storing it when absent. Then, on the UI thread, it has the target WebView run the page's
 * changeImg function with the escaped element selector and URL.
 */
package com.garrolix.adapt;

import android.graphics.Bitmap;

import com.garrolix.cache.AppCache;

class ImageLoadTask implements Runnable {
	final DDMagazineAdapter2 adapter;

	ImageLoadTask(DDMagazineAdapter2 adapter, ImageLoadTarget t) {
		this.adapter = adapter;
		target = t;
	}

	ImageLoadTarget target;

	public void run() {
		if (AppCache
				.getImageLoader(adapter.activity.getApplication())
				.getMemoryCache()
				.get(target.imageUrl) == null) {
			Bitmap b = AppCache.getImageLoader(
					adapter.activity.getApplication()).loadBitmap(
					target.imageUrl);
			AppCache.getImageLoader(adapter.activity.getApplication())
					.getMemoryCache()
					.put(target.imageUrl, b);
		}

		adapter.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (target.webView != null)
					target.webView
							.loadUrl("javascript:changeImg('"
									+ escapeJsString("#" + target.elementId) + "','"
									+ escapeJsString(String.valueOf(target.imageUrl)) + "')");
			}
		});

	}

	private static String escapeJsString(String s) {
		StringBuilder sb = new StringBuilder(s.length() * 2);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				// Every character other than an ASCII letter or digit becomes a backslash, the
				// letter u and four lowercase hex digits, so quotes or backslashes cannot end the
				// single-quoted JS literal; for example '#' (code 0x23) is written as a backslash
				// followed by u0023.
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
}
