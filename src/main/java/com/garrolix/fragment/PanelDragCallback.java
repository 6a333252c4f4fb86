/*
 * Bridges ViewDragHelper to a DDSlidingUpPanelLayout by reading and writing the panel's fields
 * directly. Only the panel's slideableView can be captured, and only while dragging is allowed.
 * Movement is clamped between the collapsed and fully expanded tops and forwarded to the panel as
 * it happens. On release, a target top is chosen from the fling direction, or else from the slide
 * offset relative to the anchor point, and the helper settles the view there. Once the helper is
 * idle, the offset is recomputed and mapped to a PanelState.
 */
package com.garrolix.fragment;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Tracks the state of the sliding panel and dispatches the appropriate events to listeners when
 * the state changes.
 */
class PanelDragCallback extends ViewDragHelper.Callback {
    final DDSlidingUpPanelLayout panel;

    PanelDragCallback(DDSlidingUpPanelLayout panel) {
        this.panel = panel;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Any other child, or any touch while unableToDrag is set, is refused, so the helper never
        // moves it.
        return !panel.unableToDrag && child == panel.slideableView;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // Checks the helper's own state rather than the argument, and resolves a final panel state
        // only once movement has stopped.
        if (panel.dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            // Offset 1 means fully expanded, 0 collapsed, a negative value hidden below the
            // collapsed position, and anything strictly between 0 and 1 counts as anchored.
            panel.slideOffset = panel.computeSlideOffset(panel.slideableView.getTop());

            if (panel.slideOffset == 1) {
                if (panel.slideState != PanelState.EXPANDED) {
                    panel.beforePanelOpened();
                    panel.slideState = PanelState.EXPANDED;
                    panel.dispatchOnPanelExpanded(panel.slideableView);
                }
            } else if (panel.slideOffset == 0) {
                if (panel.slideState != PanelState.COLLAPSED) {
                    panel.slideState = PanelState.COLLAPSED;
                    panel.dispatchOnPanelCollapsed(panel.slideableView);
                }
            } else if (panel.slideOffset < 0) {
                // Unlike the other branches, the hidden state is set and dispatched even when the
                // panel is already hidden.
                panel.slideState = PanelState.HIDDEN;
                panel.slideableView.setVisibility(View.INVISIBLE);
                panel.dispatchOnPanelHidden(panel.slideableView);
            } else if (panel.slideState != PanelState.ANCHORED) {
                panel.beforePanelOpened();
                panel.slideState = PanelState.ANCHORED;
                panel.dispatchOnPanelAnchored(panel.slideableView);
            }
        }
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        panel.onPanelCaptured();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        panel.onPanelDragged(top);
        panel.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // Velocity is negated for upward-sliding panels so that positive always means "toward
        // open" in the checks below.
        yvel = panel.slidingUp ? -yvel : yvel;

        int top;

        if (yvel > 0) { // fling towards the fully opened position
            top = panel.computePanelTopPosition(1);
        } else if (yvel < 0) { // fling towards the collapsed position
            top = panel.computePanelTopPosition(0);
        } else if (panel.anchorPoint != 1 && panel.slideOffset >= (panel.anchorPoint + 1.f) / 2.f) {
            top = panel.computePanelTopPosition(1); // past halfway between anchor and fully opened
        } else if (panel.anchorPoint == 1 && panel.slideOffset >= .5f) {
            top = panel.computePanelTopPosition(1);
        } else if (panel.anchorPoint != 1 && panel.slideOffset >= panel.anchorPoint) {
            top = panel.computePanelTopPosition(panel.anchorPoint);
        } else if (panel.anchorPoint != 1 && panel.slideOffset >= panel.anchorPoint / 2) {
            top = panel.computePanelTopPosition(panel.anchorPoint);
        } else {
            top = panel.computePanelTopPosition(0);
        }

        // The current left is kept, so the settle is purely vertical toward the chosen top.
        panel.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
        panel.invalidate();
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return panel.slideRange;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        final int topBound = panel.computePanelTopPosition(0);
        final int bottomBound = panel.computePanelTopPosition(1);

        // For an upward-sliding panel the expanded top has the smaller y, so the bounds swap: top
        // is clamped into [bottomBound, topBound] when sliding up and [topBound, bottomBound]
        // otherwise.
        return panel.slidingUp ? Math.min(Math.max(top, bottomBound), topBound) : Math.min(Math.max(top, topBound), bottomBound);
    }
}
