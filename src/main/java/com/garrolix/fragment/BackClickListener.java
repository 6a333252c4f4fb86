/*
 * Closes the search screen when the back button is tapped, by calling SearchFragment.finish.
 */
package com.garrolix.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    BackClickListener(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.finish();
    }
}
