/*
 * Success and failure hooks for loading a DetailInfo comment list and for posting a new comment.
 */
package com.callback;

import com.garrolix.model.DetailInfo;

import java.util.ArrayList;

public interface CommentListener {

    void getCommentListSuccess(ArrayList<DetailInfo> comments);

    void getCommentListFail();

    void newCommentSuccess(Object result);

    void newCommentFail();
}
