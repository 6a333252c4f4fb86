/*
 * Shows keyword-search results on the UI thread: it hides the mask, ends any pull-up, turns off
 * further paging for these results and rebinds the adapter.
 */
package com.garrolix.fragment;

import com.garrolix.util.FormUtils;

class ShowResultsTask implements Runnable {
    final SearchFragment fragment;

    ShowResultsTask(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
	public void run() {
        FormUtils.hideLoading();
        fragment.refreshLayout.finishLoadMore(0);
        fragment.canLoadMore = false;
        fragment.resultList.setIsCanPullUp(false);
        fragment.adapter.setItems(fragment.items);
        fragment.adapter.notifyDataSetChanged();
    }
}
