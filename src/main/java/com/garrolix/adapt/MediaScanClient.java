/*
 * Asks the media scanner to index one saved JPEG once the connection comes up, then shows a "saved
 * to system album" toast through the pager fragment's delegate and disconnects.
 */
package com.garrolix.adapt;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient{

    /**
     * Not final because PhotoPagerAdapter.scanMediaFile creates this client with null and sets the
     * connection afterwards, before connecting.
     */
    MediaScannerConnection connection;
    final String path;
    final PhotoPagerAdapter adapter;
    MediaScanClient(PhotoPagerAdapter adapter, MediaScannerConnection connection, String path){
        this.adapter = adapter;
        this.connection = connection;
        this.path = path;
    }

    @Override
    public void onMediaScannerConnected() {
        this.connection.scanFile(this.path, "image/jpeg");
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        this.adapter.fragment.getDelegate().showToast("已保存到系统相册");
        this.connection.disconnect();
    }

}
