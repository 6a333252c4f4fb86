/*
 * Starts a keyword search when the search icon is tapped; empty input sends nothing and leaves the
 * results as they were.
 */
package com.garrolix.fragment;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchClickListener(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.performSearch();
    }
}
