package com.garrolix.fragment;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {
    final PostDetailFragment outer;

    DetailBackClickListener(PostDetailFragment outer) {
        this.outer = outer;
    }

    /**
     * Tapping back calls the fragment's finish() directly, with no prompt.
     */
    public void onClick(View v) {
        this.outer.finish();
    }
}
