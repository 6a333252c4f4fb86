/*
 * After the list's own children are drawn, dispatchDraw finds the section of the first visible row
 * and gets that section's header from the adapter. It draws the header over the top of the list.
 * Nothing is pinned when the adapter is not a SectionedAdapter or the list has no children.
 */
package com.garrolix.androidlib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pullable list over a SectionedAdapter that keeps the header of the topmost section pinned at
 * its top; the next section's header pushes it out.
 */
public class PinnedHeaderListView extends DDRefreshListView {
    private View pinnedHeader;
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!(getAdapter() instanceof SectionedAdapter) || getChildCount() == 0) {
            return;
        }
        SectionedAdapter adapter = (SectionedAdapter) getAdapter();
        int first = getFirstVisiblePosition();
        int section = adapter.getGroupPosition(first);
        // The header view is rebuilt only when the section changes, so its content is not
        // refreshed while the same section stays on top.
        if (section != pinnedSection || pinnedHeader == null) {
            pinnedHeader = adapter.getSectionHeaderView(section, null, this);
            pinnedSection = section;
        }
        // The header is never added as a child, so it is measured and laid out here by hand: exact
        // list width and its natural height.
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
        int top = 0;
        if (getChildCount() > 1 && adapter.isSectionHeader(first + 1)) {
            // When the next row is a header, the pinned one moves up by the overlap. For example,
            // a 40 px header with the next top at 25 gives -15; a top at 60 gives min(0, 20) = 0.
            top = Math.min(0, getChildAt(1).getTop() - pinnedHeader.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(0, top);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
