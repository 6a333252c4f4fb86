/*
 * Two callbacks: send a comment payload to an API URL, and report a new comment count.
 */
package com.garrolix.callback;

public interface CommentActions {

    void writeComment(String payload, String apiUrl);

    void changeCommentNumber(int count);
}
