package com.garrolix.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DDPickImageBucketFragment$$ViewBinder$1 extends DebouncingOnClickListener {
    final DDPickImageBucketFragment$$ViewBinder binder;
    final DDPickImageBucketFragment target;

    DDPickImageBucketFragment$$ViewBinder$1(DDPickImageBucketFragment$$ViewBinder binder, DDPickImageBucketFragment target) {
        this.binder = binder;
        this.target = target;
    }

    /**
     * Debounced. colse only opens the confirm dialog and does not leave the screen by itself.
     */
    public void doClick(View view) {
        this.target.colse();
    }
}
