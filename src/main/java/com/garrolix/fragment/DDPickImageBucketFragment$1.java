package com.garrolix.fragment;

import android.view.View;

import com.garrolix.view.ConfirmDialog;

class DDPickImageBucketFragment$1 implements View.OnClickListener {
    final DDPickImageBucketFragment fragment;
    final ConfirmDialog confirmDialog;

    DDPickImageBucketFragment$1(DDPickImageBucketFragment fragment, ConfirmDialog confirmDialog) {
        this.fragment = fragment;
        this.confirmDialog = confirmDialog;
    }

    /**
     * Leaves the screen without keeping changes, as the dialog text warns, then dismisses the
     * dialog.
     */
    public void onClick(View view) {
        this.fragment.finish();
        this.confirmDialog.dismiss();
    }
}
