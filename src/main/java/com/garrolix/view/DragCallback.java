/*
 * ViewDragHelper callback that lets DDDragLayout's dragView, and no other child, be dragged inside
 * the layout. Moves are clamped to the layout's bounds. Each new top is written back as dragTop
 * and as the fraction dragOffset of dragRange, then a relayout is requested and the fraction goes
 * to the offset listener. On release the view settles either a full dragRange down or back at the
 * top padding.
 */
package com.garrolix.view;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragCallback extends ViewDragHelper.Callback {
    final DDDragLayout dragLayout;

    DragCallback(DDDragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return child == dragLayout.dragView;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        final int leftBound = dragLayout.getPaddingLeft();
        final int rightBound = dragLayout.getWidth() - dragLayout.dragView.getWidth();

        // Clamp example: with paddingLeft 10, layout width 500 and view width 100, a left of -20
        // becomes 10 and a left of 450 becomes 400.
        return Math.min(Math.max(left, leftBound), rightBound);
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        final int topBound = dragLayout.getPaddingTop();
        final int bottomBound = dragLayout.getHeight() - dragLayout.dragView.getHeight();
        final int newTop = Math.min(Math.max(top, topBound), bottomBound);
        // This second cap is bottomBound minus topBound. For example, with topBound 20, height 800
        // and view height 200, bottomBound is 600, so a top of 590 passes the first clamp but is
        // cut to 580.
        if(newTop > (bottomBound - topBound)) return (bottomBound - topBound);
        return newTop;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        dragLayout.dragTop = top;
        // Example: top 300 with dragRange 600 gives 0.5. The top padding is not subtracted, and a
        // dragRange of 0 yields Infinity or NaN rather than an exception, because this is float
        // division.
        dragLayout.dragOffset = top / (float) dragLayout.dragRange;
        // Requesting layout after storing dragTop lets the layout's next pass see the new value.
        dragLayout.requestLayout();

        if (dragLayout.offsetListener != null) {
            dragLayout.offsetListener.onOffsetChanged(dragLayout.dragOffset);
        }
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // Since && binds tighter than ||, a downward fling, or a release with no vertical speed
        // past offset 0.5, settles at paddingTop + dragRange; anything else returns to paddingTop.
        // Example: range 600, released at offset 0.6 with yvel 0, settles at paddingTop + 600.
        final int top = dragLayout.getPaddingTop()
                + ((yvel > 0 || yvel == 0 && dragLayout.dragOffset > 0.5f)
                ? dragLayout.dragRange : 0);
        dragLayout.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        // A nonzero range tells ViewDragHelper the child can move vertically, which it needs
        // before it captures a vertical drag past touch slop.
        return dragLayout.dragRange;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        super.onViewDragStateChanged(state);
    }

}
