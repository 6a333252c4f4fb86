/*
 * Click handler for the detail screen's back button; a plain tap calls finish on the owning
 * PostDetailFragment.
 */
package com.garrolix.fragment;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {
    final PostDetailFragment fragment;

    DetailBackClickListener(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.finish();
    }
}
