package com.garrolix.fragment;

/**
 * Called by the preview's post button: the editor publishes the post.
 */
public interface PostCallback {
    void onPostCallBack();
}
