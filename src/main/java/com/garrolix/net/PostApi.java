package com.garrolix.net;

/**
 * markEmailsRead takes no callback, so callers never learn its outcome from this interface.
 */
public interface PostApi {

    void fetchEmailList(Callback callback);

    void markEmailsRead(String time);

    void updatePhoto(String key, Callback callback);

    void updateProfile(String name, String sex, String birthday, String city, String cityCodes, Callback callback);

    void clearEmailCache(Callback callback);

    void updateBanner(String key, Callback callback);
}
