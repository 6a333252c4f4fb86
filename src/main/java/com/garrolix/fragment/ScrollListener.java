/*
 * Allows pull-up loading only while the list is at rest, its last row is visible and more pages
 * may exist.
 */
package com.garrolix.fragment;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final SearchFragment fragment;
    /**
     * True from an idle scroll state until the next scroll starts; onScroll checks it so a fling
     * passing the bottom does not enable pull-up.
     */
    boolean idle = false;

    ScrollListener(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            int lastVisible = fragment.resultList.getLastVisiblePosition();
            // getCount includes the header; for example, 10 items plus the header give count 11,
            // so the last position must be 10.
            if (lastVisible == fragment.resultList.getCount() - 1 && fragment.canLoadMore) {
                fragment.resultList.setIsCanPullUp(true);
                idle = true;
            } else {
                fragment.resultList.setIsCanPullUp(false);
                idle = true;
            }
        } else {
            idle = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first 5 plus visible 6 equals total 11, meaning the bottom row is showing.
        if (firstVisibleItem + visibleItemCount == totalItemCount && idle && fragment.canLoadMore) {
            fragment.resultList.setIsCanPullUp(true);
        } else {
            fragment.resultList.setIsCanPullUp(false);
        }
    }
}
