/*
 * One row of a wheel, which draws its text using colors, sizes and dimensions read from the owning
 * WheelView. The row's drawn position is y plus a transient moveOffset: setMoveOffset shifts it
 * during a drag, and scrollBy folds a shift into y. Rows in the center band use the selected color
 * and a size scaled by their distance from center.
 */
package com.garrolix.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class WheelItem {
    public int index;
    public String text;
    public int x;
    public int y;
    public int moveOffset;
    private Paint textPaint;
    private Rect textBounds;
    final WheelView wheel;

    public WheelItem(WheelView view) {
        this.wheel = view;
        this.index = 0;
        this.text = "";
        this.x = 0;
        this.y = 0;
        this.moveOffset = 0;
    }

    public void draw(Canvas canvas) {
        // Paint and bounds are created on the first draw and reused afterwards; isItemVisible
        // relies on textBounds, so draw must run before it is called elsewhere.
        if(textPaint == null) {
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
        }
        if(textBounds == null) {
            textBounds = new Rect();
        }
        if(isInCenter()) {
            textPaint.setColor(wheel.selectedTextColor);
            float distance = getCenterDistance();
            if(distance > 0) {
                distance = distance;
            } else {
                distance = -1 * distance;
            }
            // Scale the text size between the normal and selected size by the distance from the center
            float delta = wheel.selectedTextSize - wheel.normalTextSize;
            // For example, a normal size of 14, a selected size of 20, an item height of 50 and a
            // distance of 25 give 14 + 0.5 * 6 = 17; at distance 0 the full selected size applies.
            float textSize = wheel.normalTextSize + (1.f - distance / wheel.itemHeight) * delta;
            textPaint.setTextSize(textSize);
        } else {
            textPaint.setColor(wheel.normalTextColor);
            textPaint.setTextSize(wheel.normalTextSize);
        }
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        if(isItemVisible()) {
            // Centers the text horizontally and puts the baseline half the text height below the
            // row's middle, which centers the text vertically.
            canvas.drawText(text, x + wheel.viewWidth / 2.f - textBounds.width() / 2, y + moveOffset + wheel.itemHeight/2 + textBounds.height()/2, textPaint);
        }
    }

    public boolean isItemVisible() {
        if(y + moveOffset > wheel.viewHeight
            || y + moveOffset + wheel.itemHeight/2 + textBounds.height()/2 < 0) {
            return false;
        }
        return true;
    }

    public void setMoveOffset(int offset) {
        moveOffset = offset;
    }

    /**
     * Drops any transient offset and moves y by the given amount, so the caller passes the whole
     * displacement.
     */
    public void scrollBy(int offset) {
        moveOffset = 0;
        y += offset;
    }

    public boolean isInCenter() {
        // True when the row's top or bottom edge lies in the center band, or when the row spans
        // the band. With a view height of 300 and an item height of 50 the band is 127 to 173, so
        // a row from 125 to 175 counts.
        if((y + moveOffset >= wheel.viewHeight/2.f - wheel.itemHeight / 2 + 2 && y + moveOffset <= wheel.viewHeight/2.f + wheel.itemHeight / 2 - 2)
                || (y + moveOffset + wheel.itemHeight >= wheel.viewHeight/2.f - wheel.itemHeight / 2 + 2 && y + moveOffset + wheel.itemHeight <= wheel.viewHeight/2.f + wheel.itemHeight / 2 - 2)
                || (y + moveOffset <= wheel.viewHeight/2.f - wheel.itemHeight / 2 + 2 && y + moveOffset + wheel.itemHeight >= wheel.viewHeight/2.f + wheel.itemHeight / 2 - 2)) {
            return true;
        }
        return false;
    }

    /**
     * Zero when the row's top sits exactly at the centered slot, positive when the row is above it
     * and negative when it is below.
     */
    public float getCenterDistance() {
        return wheel.viewHeight/2.f - wheel.itemHeight / 2 - (y + moveOffset);
    }
}
