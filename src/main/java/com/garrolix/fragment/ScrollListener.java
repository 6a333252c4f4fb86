package com.garrolix.fragment;

import android.widget.AbsListView;

/**
 * Turns pull-up loading on only when the list bottom is reached and more pages may exist.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    final SearchFragment fragment;
    boolean scrolling = false;

    ScrollListener(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // 0 is SCROLL_STATE_IDLE.
        if (i == 0) {
            int j = fragment.resultList.getLastVisiblePosition();
            if (j == fragment.resultList.getCount() - 1 && fragment.canLoadMore) {
                fragment.resultList.setIsCanPullUp(true);
                scrolling = true;
            } else {
                fragment.resultList.setIsCanPullUp(false);
                scrolling = true;
            }
        } else {
            scrolling = false;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int j, int k) {
        // first + visible == total means the last row is on screen, e.g. 10 + 5 == 15.
        if (i + j == k && scrolling && fragment.canLoadMore) {
            fragment.resultList.setIsCanPullUp(true);
        } else {
            fragment.resultList.setIsCanPullUp(false);
        }
    }
}
