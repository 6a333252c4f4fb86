/*
 * Enables pull-down on the discovery list only while the list is scrolled fully to the top, and
 * re-evaluates this on every scroll callback.
 */
package com.garrolix.fragment;

import android.widget.AbsListView;

class ScrollPullListener implements AbsListView.OnScrollListener {
    final DiscoveryFragment fragment;

    ScrollPullListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list has no child to measure, so pull-down is turned off. At the top
        // getFirstVisiblePosition is 0, so getChildAt returns the first child. For example,
        // position 0 with a top of -12 is partly scrolled and disables pull-down.
        if (this.fragment.listView.getChildCount() > 0) {
            boolean atTop = this.fragment.listView.getFirstVisiblePosition() == 0 && this.fragment.listView.getChildAt(this.fragment.listView.getFirstVisiblePosition()).getTop() >= 0;
            if (atTop) {
                this.fragment.listView.setIsCanPullDown(true);
            } else {
                this.fragment.listView.setIsCanPullDown(false);
            }
        } else {
            this.fragment.listView.setIsCanPullDown(false);
        }
    }
}
