package com.garrolix.fragment;

import android.view.View;

import com.garrolix.view.ConfirmDialog;

class DDPickImageBucketFragment$2 implements View.OnClickListener {
    final DDPickImageBucketFragment fragment;
    final ConfirmDialog confirmDialog;

    DDPickImageBucketFragment$2(DDPickImageBucketFragment fragment, ConfirmDialog confirmDialog) {
        this.fragment = fragment;
        this.confirmDialog = confirmDialog;
    }

    /**
     * Only closes the dialog. The user stays on the bucket list.
     */
    public void onClick(View view) {
        this.confirmDialog.dismiss();
    }
}
