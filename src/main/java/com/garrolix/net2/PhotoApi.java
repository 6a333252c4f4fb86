/*
 * Sends profile edits, avatar and banner keys, and email-list requests to a ProfileApi held as a
 * PostApi, each result going to the caller's callback.
 */
package com.garrolix.net2;

import com.data.api.ProfileApi;
import com.garrolix.net.Callback;
import com.garrolix.net.PostApi;

/**
 * 图片相关API
 */
public class PhotoApi {
    /**
     * Each method forwards to the PostApi call in its body.
     */
    private PostApi api;

    public PhotoApi() {
        api = new ProfileApi();
    }

    /**
     * No callback is passed, so the caller gets no report of the outcome.
     */
    public void markEmailsRead(String time) {
        api.markEmailsRead(time);
    }

    public void updateProfile(String name, String sex, String birthday, String city, String cityCodes, Callback callback) {
        api.updateProfile(name, sex, birthday, city, cityCodes, callback);
    }

    public void updateAvatar(String key, Callback callback) {
        api.updatePhoto(key, callback);
    }

    public void updateBanner(String key, Callback callback) {
        api.updateBanner(key, callback);
    }

    public void fetchEmailList(Callback callback) {
        api.fetchEmailList(callback);
    }

    /**
     * Maps to clearEmailCache; the names differ but the call is a plain pass-through.
     */
    public void clearEmailList(Callback callback) {
        api.clearEmailCache(callback);
    }
}
