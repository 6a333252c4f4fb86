/*
 * Opens the create-location screen when the search-result banner is tapped, passing the typed
 * text, the last searched position and the selection callback.
 */
package com.garrolix.fragment;

import android.view.View;

class CreateLocationClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    CreateLocationClickListener(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getDelegate().addCommonFragment(DDCreateLocationFragment.newInstance(fragment.searchInput.getText().toString(), fragment.location, fragment.callback));
    }
}
