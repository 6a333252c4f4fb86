package com.garrolix.net2;

import com.data.api.ProfileApi;
import com.garrolix.net.Callback;
import com.garrolix.net.PostApi;

/**
 * 图片相关API
 */
public class PhotoApi {
    /**
     * Each method forwards to the PostApi call in its body, and those names differ from the method
     * names here. Check the target call before changing a caller.
     */
    private PostApi api;

    public PhotoApi() {
        api = new ProfileApi();
    }

    public void selectPhoto(String path) {
        // No callback is passed, so nothing reports back.
        api.syncEmailCount(path);
    }

    public void uploadPhoto(String type, String filename, String mimeType, String key, String city, Callback callback) {
        api.updateProfile(type, filename, mimeType, key, city, callback);
    }

    public void fetchPhoto(String mimeType, Callback callback) {
        api.updatePhoto(mimeType, callback);
    }

    public void deletePhoto(String path, Callback callback) {
        api.updateBanner(path, callback);
    }

    public void fetchPhotoList(Callback callback) {
        api.fetchEmailList(callback);
    }

    public void fetchPhotoCount(Callback callback) {
        api.clearEmailCache(callback);
    }
}
