/*
 * Page-change listener for DDImageCycleView's pager. On each selection it stores the page on the
 * view and repaints the indicator dots so only the selected index shows the focus drawable. It
 * then forwards the index to the view's cycle listener when one is set, and ignores scroll
 * callbacks.
 */
package com.garrolix.view;

import android.support.v4.view.ViewPager;

import com.garrolix.androiddaydow.R;

final class CyclePageListener implements ViewPager.OnPageChangeListener {

    final DDImageCycleView cycleView;

    CyclePageListener(DDImageCycleView cycleView) {
        this.cycleView = cycleView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position,
                               float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        cycleView.currentPage = position;
        // A position outside the dots array leaves every dot blurred, since no index matches it.
        for (int i = 0; i < cycleView.dots.length; i++) {
            cycleView.dots[i].setImageResource(i == position ? R.drawable.dd_dot_focus : R.drawable.dd_dot_blur);
        }
        if (cycleView.cycleListener != null) {
            cycleView.cycleListener.onPageChanged(position);
        }
    }
}
