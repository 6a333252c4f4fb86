package com.garrolix.fragment;

import android.widget.AbsListView;

class ScrollPullListener implements AbsListView.OnScrollListener {
    final DiscoveryFragment outer;

    ScrollPullListener(DiscoveryFragment outer) {
        this.outer = outer;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Pull-down is allowed only when the list's top row is fully in place. getChildAt takes a
     * child index and is reached only when the first visible position is 0, so it reads the top
     * row. An empty list disables pull-down.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.outer.listView.getChildCount() > 0) {
            boolean isChildLocation = this.outer.listView.getFirstVisiblePosition() == 0 && this.outer.listView.getChildAt(this.outer.listView.getFirstVisiblePosition()).getTop() >= 0;
            if (isChildLocation) {
                this.outer.listView.setIsCanPullDown(true);
            } else {
                this.outer.listView.setIsCanPullDown(false);
            }
        } else {
            this.outer.listView.setIsCanPullDown(false);
        }
    }
}
