/*
 * Adds a hint that stays visible. setFloatingHint stores the text and also sets the normal hint,
 * which covers the empty field. Once the field has text, onDraw paints a smaller copy near the
 * top. The other methods limit the length or hide the keyboard.
 */
package com.garrolix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * EditText whose hint shows inside the empty field and floats above the text, smaller, once
 * something is typed.
 */
public class DDFloatingEditText extends EditText {
    private String floatingHint;
    /**
     * Anti-aliased paint, reused for every draw; its colour and size are set just before drawing.
     */
    private Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DDFloatingEditText(Context context) {
        super(context);
    }

    public DDFloatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDFloatingEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFloatingHint(String hint) {
        this.floatingHint = hint;
        // Also set as the platform hint, which is what shows while the field is empty.
        setHint(hint);
    }

    public void setMaxCharacter(int max) {
        // Replaces any filters set earlier with a single length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * The field opens a picker instead of taking typed input, so the keyboard goes away.
     */
    public void showPicker() {
        hideKeyboard();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super, so it sits over the content; skipped when there is no hint or no
        // text.
        if (!TextUtils.isEmpty(floatingHint) && length() > 0) {
            hintPaint.setColor(getCurrentHintTextColor());
            hintPaint.setTextSize(getTextSize() * 0.6f);
            // The scroll offsets keep it at the visible top-left while the content scrolls. With a
            // 40px text size the hint is 24px, with its baseline 24px below the visible top edge.
            canvas.drawText(floatingHint, getScrollX() + getCompoundPaddingLeft(),
                    getScrollY() + hintPaint.getTextSize(), hintPaint);
        }
    }
}
