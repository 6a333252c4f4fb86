package com.garrolix.net;

/**
 * deletePost takes no callback, so callers never learn its outcome from this interface.
 */
public interface PostApi {

    void loadPosts(Callback callback);

    void deletePost(String postId);

    void loadPost(String postId, Callback callback);

    void createPost(String postId, String tag, String title, String content, String category, Callback callback);

    void loadDrafts(Callback callback);

    void loadPostsByCategory(String category, Callback callback);
}
