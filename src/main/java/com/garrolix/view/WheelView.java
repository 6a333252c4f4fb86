/*
 * Draws a vertical list of rows, with the selected one centred between two lines, and turns a
 * vertical drag into a new selection. placeItems lays the rows out around the middle slot whenever
 * the data, the default or the view size changes. During a drag every row gets the same clamped
 * offset. On release the offset is rounded to whole rows, the rows shift by that amount and
 * selectedIndex moves the opposite way. The listener hears only a changed index, together with its
 * text.
 */
package com.garrolix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical picker: the row resting in the middle slot is the selection. A drag moves every row,
 * the release snaps to the nearest row and reports it to the listener.
 */
public class WheelView extends View {
    int selectedTextColor = Color.BLACK;
    int normalTextColor = Color.GRAY;
    /**
     * Text sizes in pixels, derived from dp values in the constructor.
     */
    float normalTextSize;
    float selectedTextSize;
    /**
     * One row's height in pixels: 40dp, so 80px at density 2.
     */
    int itemHeight;
    /**
     * Last size from onSizeChanged. Until the first layout it is zero, so rows placed earlier are
     * laid out again once the size arrives.
     */
    int viewWidth;
    int viewHeight;

    /**
     * Rows shown when the height is not fixed: 5 x 40dp gives a 200dp view.
     */
    private static final int VISIBLE_ROWS = 5;
    private ArrayList<WheelItem> items = new ArrayList<WheelItem>();
    /**
     * Kept within the rows by updateData and setDefault; moved by whole rows on release.
     */
    private int selectedIndex = 0;
    /**
     * Finger y at touch-down; the drag offset is always measured from it.
     */
    private float downY;
    /**
     * Pixels moved since touch-down, clamped, and reset to 0 at down and on release.
     */
    private int dragOffset;
    private SelectionListener selectListener;
    /**
     * Paint for the two lines that frame the middle slot.
     */
    private Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2 this gives 28px normal text, 40px selected text and 80px rows.
        float density = context.getResources().getDisplayMetrics().density;
        normalTextSize = 14 * density;
        selectedTextSize = 20 * density;
        itemHeight = (int) (40 * density);
        linePaint.setColor(Color.LTGRAY);
    }

    public void setData(ArrayList<String> data) {
        // A fresh data set starts at the first row, whereas updateData keeps the old index.
        selectedIndex = 0;
        updateData(data);
    }

    /**
     * Replaces the rows and keeps the selection when it is still in range.
     */
    public void updateData(ArrayList<String> data) {
        items = new ArrayList<WheelItem>();
        // Each row's index is its position in the data; placeItems uses it to find the row's
        // distance from the selection.
        for (int i = 0; i < data.size(); i++) {
            WheelItem item = new WheelItem(this);
            item.index = i;
            item.text = data.get(i);
            items.add(item);
        }
        // For example, selection 7 with 5 new rows becomes 4, and empty data gives 0, which
        // getSelectedText guards.
        if (selectedIndex >= items.size()) {
            selectedIndex = Math.max(0, items.size() - 1);
        }
        placeItems();
    }

    public void setDefault(int index) {
        // Out-of-range indexes are ignored and keep the current selection; no listener call is
        // made either way.
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            placeItems();
        }
    }

    public String getSelectedText() {
        // Returns an empty string when there are no rows, so index 0 of an empty list is never
        // read.
        return items.isEmpty() ? "" : items.get(selectedIndex).text;
    }

    public void setOnSelectListener(SelectionListener listener) {
        this.selectListener = listener;
    }

    private void placeItems() {
        // Top of the middle slot: a 200px view with 40px rows puts it at 80.
        int centerTop = viewHeight / 2 - itemHeight / 2;
        for (WheelItem item : items) {
            // Rows stack from there by their distance in index: with selection 2, row 0 sits at 0
            // and row 4 at 160.
            item.y = centerTop + (item.index - selectedIndex) * itemHeight;
            // Clears the row's move offset along with giving it its new y.
            item.setMoveOffset(0);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height is honoured; at-most and unspecified specs both get five rows' height.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * VISIBLE_ROWS;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Placement depends on the height, so the rows are laid out again on every size change.
        placeItems();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (WheelItem item : items) {
            item.draw(canvas);
        }
        // The same slot as placeItems, computed in floats. The lines are drawn after the rows, so
        // they sit on top.
        float top = viewHeight / 2.f - itemHeight / 2.f;
        canvas.drawLine(0, top, viewWidth, top, linePaint);
        canvas.drawLine(0, top + itemHeight, viewWidth, top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no rows the gesture is declined, so the rest of it is not sent here.
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Bounded so that the first and last rows can't leave the middle slot.
                int max = selectedIndex * itemHeight;
                // With 5 rows, selection 1 and 40px rows, max is 40 and min is -120: a drag can
                // move at most one row down and three rows up.
                int min = (selectedIndex - items.size() + 1) * itemHeight;
                // The offset is measured from downY, not from the previous move, so each row's
                // offset is set, not added to.
                dragOffset = Math.max(min, Math.min(max, (int) (event.getY() - downY)));
                for (WheelItem item : items) {
                    item.setMoveOffset(dragOffset);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds to the nearest row: 50px over 40px rows is 1.25, giving 1 step; 60px is
                // 1.5, giving 2; -60px is -1.5, which Math.round turns into -1.
                int steps = Math.round(dragOffset / (float) itemHeight);
                for (WheelItem item : items) {
                    item.scrollBy(steps * itemHeight);
                }
                int oldIndex = selectedIndex;
                // Positive steps, from a downward drag, select an earlier row. The clamp in the
                // move case keeps the result between 0 and size-1.
                selectedIndex -= steps;
                dragOffset = 0;
                invalidate();
                // Silent when the drag rounds back to the same row.
                if (oldIndex != selectedIndex && selectListener != null) {
                    selectListener.onSelected(selectedIndex, getSelectedText());
                }
                break;
        }
        return true;
    }
}
