/*
 * Hosts a panel, inflated from a layout, that the user drags vertically through a ViewDragHelper.
 * Touches reach the helper through the intercept and touch handlers, and a finger lift starts a
 * settle that computeScroll drives frame by frame. onLayout keeps the panel at dragTop after each
 * layout pass and recomputes its travel range. dragOffset decides the state and is reported to the
 * listener when settling ends. Each thumbnail setter shows its own view and hides the other.
 */
package com.garrolix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolix.androiddaydow.R;

/**
 * Text panel that can be dragged between the top (state 0, editing, with a thumbnail of the
 * photo) and the bottom (state 1, the photo uncovered). The offset listener hears every move and
 * the settled position.
 */
public class DDDragLayout extends FrameLayout {
    View dragView;
    /**
     * Top edge, in this layout's coordinates, where onLayout places the panel; it starts at the
     * top padding.
     */
    int dragTop;
    /**
     * Fraction read by getCurrentState, which splits it at 0.5, and reported by computeScroll once
     * settling ends.
     */
    float dragOffset;
    /**
     * Travel in pixels: the inner height minus the panel height. For example, a 1000px view with
     * 20px padding top and bottom and a 300px panel gives 660.
     */
    int dragRange;
    OffsetListener offsetListener;
    ViewDragHelper dragHelper;
    private EditText editText;
    private TextView thumbText;
    private ImageView thumbImage;
    /**
     * Set on a finger lift, so computeScroll reports the settled offset once, after the helper
     * goes idle.
     */
    private boolean settling;

    public DDDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_drag_layout, this);
        dragView = findViewById(R.id.drag_view);
        editText = (EditText) findViewById(R.id.drag_edit_text);
        thumbText = (TextView) findViewById(R.id.drag_thumb_text);
        thumbImage = (ImageView) findViewById(R.id.drag_thumb_image);
        // A sensitivity of 1.0 keeps the helper's normal touch slop; the callback is given this
        // layout.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback(this));
        // The panel starts at the top, inside the padding, which is state 0.
        dragTop = getPaddingTop();
    }

    public void setCallBack(OffsetListener listener) {
        this.offsetListener = listener;
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    /**
     * Uses the edit text's window token; the activity serves only to reach the input method
     * service.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 0 while the panel sits in the upper half, 1 once it is in the lower half.
     */
    public int getCurrentState() {
        return dragOffset > 0.5f ? 1 : 0;
    }

    public void setThumbText(String text) {
        thumbText.setText(text);
        thumbText.setVisibility(VISIBLE);
        thumbImage.setVisibility(GONE);
    }

    public void setThumbBitmap(Bitmap bitmap) {
        thumbImage.setImageBitmap(bitmap);
        thumbImage.setVisibility(VISIBLE);
        thumbText.setVisibility(GONE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Computed before super.onLayout, from the panel's measured height, which measuring has
        // already set.
        dragRange = getHeight() - getPaddingTop() - getPaddingBottom() - dragView.getMeasuredHeight();
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout puts the panel at the top; keep it where the drag left it.
        dragView.offsetTopAndBottom(dragTop - dragView.getTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper decide whether to take over a gesture, even one that starts over a child
        // such as the edit text.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // A lift may start a settle in the helper, so flag it and schedule a frame; computeScroll
        // then runs and drives it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            settling = true;
            ViewCompat.postInvalidateOnAnimation(this);
        }
        // Always consumes the event, so the helper receives the rest of the gesture after a down.
        return true;
    }

    @Override
    public void computeScroll() {
        // While the helper still animates, keep requesting frames; true is the mode for calls made
        // from computeScroll, where the helper's callbacks are deferred.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (settling && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            settling = false;
            if (offsetListener != null) {
                offsetListener.onOffsetSettled(dragOffset);
            }
        }
    }
}
