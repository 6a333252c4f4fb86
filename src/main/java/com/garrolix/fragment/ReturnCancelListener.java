package com.garrolix.fragment;

import android.view.View;

import com.garrolix.view.ConfirmDialog;

class ReturnCancelListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final ReturnPromptListener outer;

    ReturnCancelListener(ReturnPromptListener outer, ConfirmDialog confirmDialog) {
        this.outer = outer;
        this.dialog = confirmDialog;
    }

    /**
     * Only closes the dialog; the detail view stays as it is.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
