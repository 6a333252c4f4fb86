package com.garrolix.fragment;

import android.view.View;
import android.widget.AdapterView;

class DDPickImageBucketFragment$$ViewBinder$2 implements AdapterView.OnItemClickListener {
    final DDPickImageBucketFragment$$ViewBinder binder;
    final DDPickImageBucketFragment target;

    DDPickImageBucketFragment$$ViewBinder$2(DDPickImageBucketFragment$$ViewBinder binder, DDPickImageBucketFragment target) {
        this.binder = binder;
        this.target = target;
    }

    /**
     * The adapter position is used directly as an index into imageBuckets. The id argument is
     * ignored.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.target.toPickImage(position);
    }
}
