/*
 * Pull-to-refresh hook for DiscoveryFragment. A pull-down calls loadTopics on the fragment's
 * remoteSource; load-more does nothing because pull-up is disabled there.
 */
package com.garrolix.fragment;

import com.garrolix.androidlib.ui.OnRefreshListener;
import com.garrolix.androidlib.ui.PullToRefreshLayout;

class RefreshListener implements OnRefreshListener {
    final DiscoveryFragment fragment;

    RefreshListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        this.fragment.remoteSource.loadTopics();
    }

    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }
}
