/*
 * Called by PullToRefreshLayout when a pull is released past its threshold. The layout then waits
 * for finishRefresh or finishLoadMore.
 */
package com.garrolix.androidlib.ui;

public interface OnRefreshListener {
    /**
     * 刷新操作
     */
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout);

    /**
     * 加载操作
     */
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
