package com.garrolix.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PostDetailFragment outer;

    BackClickListener(PostDetailFragment outer) {
        this.outer = outer;
    }

    /**
     * Tapping back calls the fragment's finish() directly, with no prompt.
     */
    public void onClick(View v) {
        this.outer.finish();
    }
}
