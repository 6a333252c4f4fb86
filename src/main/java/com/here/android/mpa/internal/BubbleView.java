package com.here.android.mpa.internal;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/** An info bubble over the map: its content view, kept inside the map's frame. */
class BubbleView {
    private final View contentView;
    private RectF frame;

    BubbleView(View contentView) {
        this.contentView = contentView;
    }

    /** A touch inside the shown bubble is the bubble's. */
    boolean handleTouch(MotionEvent motionEvent) {
        return contentView != null && contentView.isShown()
                && motionEvent.getX() >= contentView.getLeft() && motionEvent.getX() < contentView.getRight()
                && motionEvent.getY() >= contentView.getTop() && motionEvent.getY() < contentView.getBottom();
    }

    void update() {
        if (contentView != null && frame != null) {
            contentView.setX(Math.max(frame.left, Math.min(contentView.getX(), frame.right - contentView.getWidth())));
            contentView.setY(Math.max(frame.top, Math.min(contentView.getY(), frame.bottom - contentView.getHeight())));
        }
    }

    View getContentView() {
        return contentView;
    }

    void setFrame(RectF frame) {
        this.frame = frame;
        update();
    }
}
