/*
 * Every position comes from slideOffset and slideRange: computePanelTopPosition turns an offset
 * into the panel's top and computeSlideOffset turns a top back into an offset, both counted from
 * the collapsed position. Touches go through a ViewDragHelper whose PanelDragCallback calls the
 * package-private hooks, which update slideState and slideOffset and pass each event to every
 * listener in the order they were added. computeScroll keeps a settling animation going frame by
 * frame. onMeasure must run before layout or any offset math, because it picks slideableView and
 * sets slideRange.
 */
package com.garrolix.fragment;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Two children: the main content, and a panel whose top panelHeight px show below it when
 * collapsed. Dragging the panel slides it up to fully open (offset 1), or to the anchor point
 * when one below 1 is set; PanelStateListeners hear the moves and the settled states.
 */
public class DDSlidingUpPanelLayout extends ViewGroup {
    int panelHeight;
    /**
     * True: the panel rises from the bottom edge; false: it hangs from the top edge.
     */
    boolean slidingUp = true;
    boolean unableToDrag;
    View slideableView;
    float slideOffset;
    /**
     * At 1 the panel has no intermediate anchor.
     */
    float anchorPoint = 1.f;
    int slideRange;
    PanelState slideState = PanelState.COLLAPSED;
    final ViewDragHelper dragHelper;
    private final ArrayList<PanelStateListener> listeners = new ArrayList<PanelStateListener>();

    public DDSlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public DDSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 68 dp in pixels, e.g. 136 px at density 2.
        panelHeight = (int) (68 * context.getResources().getDisplayMetrics().density);
        // A sensitivity of 0.5 makes ViewDragHelper use twice the normal touch slop before a drag
        // starts.
        dragHelper = ViewDragHelper.create(this, 0.5f, new PanelDragCallback(this));
    }

    public void addPanelStateListener(PanelStateListener listener) {
        listeners.add(listener);
    }

    float computeSlideOffset(int top) {
        int collapsedTop = computePanelTopPosition(0);
        // Example: height 1000 with no padding, panelHeight 136 and a panel 800 tall give
        // slideRange 664 and a collapsed top of 864; top 200 gives (864 - 200) / 664 = 1.0, top
        // 532 gives 0.5.
        return (slidingUp ? collapsedTop - top : top - collapsedTop) / (float) slideRange;
    }

    int computePanelTopPosition(float offset) {
        // The cast truncates toward zero, so tops move in whole pixels.
        int pixels = (int) (offset * slideRange);
        // Sliding up, offset 0 leaves panelHeight above the bottom padding and each unit of offset
        // lifts the panel by slideRange; sliding down, only its bottom panelHeight pixels show
        // below the top padding.
        return slidingUp ? getMeasuredHeight() - getPaddingBottom() - panelHeight - pixels
                : getPaddingTop() - slideableView.getMeasuredHeight() + panelHeight + pixels;
    }

    void beforePanelOpened() {
        // Visibility changes and onPanelShown fire only when the panel was not visible, so
        // listeners hear it once per show.
        if (slideableView.getVisibility() != VISIBLE) {
            slideableView.setVisibility(VISIBLE);
            for (PanelStateListener l : listeners) {
                l.onPanelShown(slideableView);
            }
        }
    }

    void onPanelCaptured() {
        for (PanelStateListener l : listeners) {
            l.onPanelDragStart();
        }
    }

    void onPanelDragged(int top) {
        // Every drag move sets DRAGGING, which stays until something sets a settled state.
        slideState = PanelState.DRAGGING;
        slideOffset = computeSlideOffset(top);
        for (PanelStateListener l : listeners) {
            l.onPanelSlide(slideableView, slideOffset);
        }
    }

    void dispatchOnPanelExpanded(View panel) {
        for (PanelStateListener l : listeners) {
            l.onPanelExpanded(panel);
        }
    }

    void dispatchOnPanelCollapsed(View panel) {
        for (PanelStateListener l : listeners) {
            l.onPanelCollapsed(panel);
        }
    }

    void dispatchOnPanelAnchored(View panel) {
        for (PanelStateListener l : listeners) {
            l.onPanelAnchored(panel);
        }
    }

    void dispatchOnPanelHidden(View panel) {
        for (PanelStateListener l : listeners) {
            l.onPanelHidden(panel);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Child 1 is the panel; with fewer than two children getChildAt returns null and measuring
        // fails.
        slideableView = getChildAt(1);
        int innerWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        // The main content leaves panelHeight free so the collapsed strip does not cover it.
        getChildAt(0).measure(innerWidth, MeasureSpec.makeMeasureSpec(innerHeight - panelHeight, MeasureSpec.EXACTLY));
        // A fixed height in the layout params is used exactly; MATCH_PARENT or WRAP_CONTENT, both
        // negative, fill the inner height.
        int panelSpec = slideableView.getLayoutParams().height >= 0
                ? MeasureSpec.makeMeasureSpec(slideableView.getLayoutParams().height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
        slideableView.measure(innerWidth, panelSpec);
        slideRange = slideableView.getMeasuredHeight() - panelHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View main = getChildAt(0);
        // Sliding down, the main content moves down by panelHeight to leave room for the strip at
        // the top.
        int mainTop = slidingUp ? getPaddingTop() : getPaddingTop() + panelHeight;
        main.layout(getPaddingLeft(), mainTop, getPaddingLeft() + main.getMeasuredWidth(), mainTop + main.getMeasuredHeight());
        // The panel is placed from the stored offset, so a relayout keeps its position.
        int top = computePanelTopPosition(slideOffset);
        slideableView.layout(getPaddingLeft(), top, getPaddingLeft() + slideableView.getMeasuredWidth(),
                top + slideableView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        // A down event outside the panel returns false, so the rest of that gesture is not
        // delivered here.
        return dragHelper.isViewUnder(slideableView, (int) ev.getX(), (int) ev.getY());
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the animation runs; the invalidation brings the next
        // frame's computeScroll.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new WeightLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new WeightLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new WeightLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only WeightLayoutParams are accepted; other params are converted through
        // generateLayoutParams.
        return p instanceof WeightLayoutParams;
    }
}
