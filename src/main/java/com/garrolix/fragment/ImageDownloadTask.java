/*
 * Ensures an image is in the shared memory cache, fetching it on the thread that runs the task if
 * it is missing. It then tells the page in the fragment's WebView, on the UI thread, to swap the
 * named element's image for that URL. ImageInfo supplies the URL and element name, and jsString
 * escapes both before they go into the JavaScript call.
 */
package com.garrolix.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.garrolix.cache.AppCache;
import com.garrolix.util.Logger;

class ImageDownloadTask implements Runnable {

    final BaseFragment fragment;
    ImageInfo info;


    ImageDownloadTask(BaseFragment fragment, ImageInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // The fragment may already be detached when the task runs; in that case nothing is done.
        if (activity == null) {
            return;
        }
        // The bitmap is loaded only when the memory cache has none for this URL, and is then
        // stored under that URL.
        if (AppCache.getImageLoader(activity.getApplication()).getMemoryCache()
                .getBitmap(info.url) == null) {
            Bitmap btm = AppCache.getImageLoader(activity.getApplication()).loadBitmap(info.url);
            AppCache.getImageLoader(activity.getApplication()).getMemoryCache().putBitmap(info.url, btm);
        }

        // WebView calls must run on the UI thread, so the page update is posted there.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Logger.debug("download", DDDetailInfomationFragment.TAG + "finish: " + info.name);
                // download complete
                WebView webView = fragment instanceof DDPreviewItem ? ((DDPreviewItem) fragment).webView
                        : ((DDDetailInfomationFragment) fragment).webView;
                if (webView != null) {
                    webView.loadUrl("javascript:changeImg('#" + jsString(info.name) + "','"
                            + jsString(info.url) + "')");
                }
            }
        });
    }

    private static String jsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '/' || c == ':' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

}
