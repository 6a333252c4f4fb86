package com.garrolix.net;

/**
 * syncEmailCount takes no callback, so callers never learn its outcome from this interface.
 */
public interface PostApi {

    void fetchEmailList(Callback callback);

    void syncEmailCount(String postId);

    void updatePhoto(String postId, Callback callback);

    void updateProfile(String postId, String tag, String title, String content, String category, Callback callback);

    void clearEmailCache(Callback callback);

    void updateBanner(String category, Callback callback);
}
