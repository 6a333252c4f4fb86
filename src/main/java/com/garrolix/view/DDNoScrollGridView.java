/*
 * Lays out a grid that measures to the full height of all its rows and can paint divider lines
 * between cells. When hasLine is set, dispatchDraw first draws the children, then strokes a 1dp
 * line in the divider colour under cells and a vertical line on their right edge, inset 14dp at
 * each end. It also adds vertical lines across the empty cells of a partial last row.
 */
package com.garrolix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.garrolix.androiddaydow.DDApplication;
import com.garrolix.androiddaydow.R;
import com.garrolix.util.RegionHelper;

public class DDNoScrollGridView extends GridView {

    private boolean hasLine = false;

    public DDNoScrollGridView(Context context) {
        super(context);
    }

    public DDNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDNoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsHasLine(boolean isHasLine) {
        this.hasLine = isHasLine;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height lets the grid size itself to every row instead of a
        // scrolling window; shifting right by two keeps the value inside MeasureSpec's size bits,
        // which share the int with the two mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (hasLine && getChildCount() > 0) {
            View child = null;
            // The column count is taken from the first child's width, e.g. 1080 / 360 = 3.
            int columnCount = getWidth() / getChildAt(0).getWidth();

            float dividerInset = RegionHelper.dpToPx(DDApplication.getAppContext(), 14);
            int childCount = getChildCount();
            Paint linePaint = new Paint();
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(RegionHelper.dpToPx(DDApplication.getAppContext(), 1));

            linePaint.setColor(getContext().getResources().getColor(R.color.divider));
            for (int i = 0; i < childCount; i++) {
                child = getChildAt(i);

                // With 7 children and 3 columns, indices 2 and 5 end a row and get only a bottom
                // line. Index 6 lies past the 6 cells of full rows and gets only a right line, and
                // the rest get both.
                if ((i + 1) % columnCount == 0) {
                    canvas.drawLine(child.getLeft(), child.getBottom(),
                            child.getRight(), child.getBottom(), linePaint);
                } else if ((i + 1) > (childCount - (childCount % columnCount))) {
                    canvas.drawLine(child.getRight(), child.getTop() + dividerInset,
                            child.getRight(), child.getBottom() - dividerInset,
                            linePaint);
                }else {
                    canvas.drawLine(child.getLeft(), child.getBottom(),
                            child.getRight(), child.getBottom(), linePaint);
                    canvas.drawLine(child.getRight(), child.getTop() + dividerInset,
                            child.getRight(), child.getBottom() - dividerInset,
                            linePaint);
                }
            }

            // Fills the empty cells of a partial last row: with 7 children and 3 columns, two
            // vertical lines are drawn, one at the last child's right edge and one a cell width
            // further on.
            if (childCount % columnCount != 0) {
                for (int j = 0; j < (columnCount - childCount % columnCount); j++) {
                    child = getChildAt(childCount - 1);
                    canvas.drawLine(child.getRight() + child.getWidth() * j,
                            child.getTop() + dividerInset, child.getRight()
                                    + child.getWidth() * j,
                            child.getBottom() - dividerInset, linePaint);
                }
            }
        }
    }
}
