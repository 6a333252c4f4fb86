/*
 * Loads and posts widget comments through a CommentRepository held as a ContactApi and reports
 * results to a CommentListener. Results routed through this instance or postComment's inner
 * callback take lock, then drop the result once detach has cleared context, so a torn-down caller
 * stops receiving calls. loadCommentsWith skips both the lock and that check.
 */
package com.garrolix.net2;

import android.content.Context;

import com.app.api.CommentRepository;
import com.callback.CommentListener;
import com.garrolix.model.DetailInfo;
import com.garrolix.net.Callback;
import com.garrolix.net.ContactApi;

import java.util.ArrayList;

/**
 * 话题评论相关API
 */
public class CommentApi implements Callback<ArrayList<DetailInfo>> {
    private ContactApi api;
    CommentListener listener;
    private Context context;
    /**
     * Zero-length array used only as a monitor; holding it across the isAttached check and the
     * listener call keeps detach from clearing context in between.
     */
    byte[] lock = new byte[0];

    public CommentApi(CommentListener l, Context context) {
        listener = l;
        api = new CommentRepository();
        this.context = context;
    }

    public void loadComments(String widgetId, String timestamp) {
        api.fetchWidgetComments(widgetId, timestamp, this);
    }

    public void loadCommentsWith(String widgetId, String timestamp, Callback<ArrayList<DetailInfo>> callback) {
        api.fetchWidgetComments(widgetId, timestamp, callback);
    }

    public void postComment(String widgetId, String replyId, String comment) {
        api.postComment(widgetId, replyId, comment, new Callback() {
            @Override
            public void onSuccess(Object model) {
                synchronized (lock) {
                    if (!isAttached()) return;
                    if (listener != null) {
                        listener.newCommentSuccess(model);
                    }
                }
            }

            @Override
            public void onFailure(Object model) {
                synchronized (lock) {
                    if (!isAttached()) return;
                    if (listener != null) {
                        listener.newCommentFail();
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(ArrayList<DetailInfo> paginate) {
        synchronized (lock) {
            if (!isAttached()) return;
            if (listener != null) {
                listener.getCommentListSuccess(paginate);
            }
        }
    }

    @Override
    public void onFailure(ArrayList<DetailInfo> model) {
        synchronized (lock) {
            if (!isAttached()) return;
            if (listener != null) {
                listener.getCommentListFail();
            }
        }
    }

    /**
     * No method here sets context again, so later results through this instance are all dropped.
     */
    public void detach() {
        synchronized (lock) {
            context = null;
        }
    }

    /**
     * Reads context without taking lock; every caller shown already holds it.
     */
    final boolean isAttached() {
        return context != null;
    }
}
