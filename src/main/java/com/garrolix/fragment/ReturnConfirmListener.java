package com.garrolix.fragment;

import android.view.View;

import com.garrolix.view.ConfirmDialog;

class ReturnConfirmListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final ReturnPromptListener outer;

    ReturnConfirmListener(ReturnPromptListener outer, ConfirmDialog confirmDialog) {
        this.outer = outer;
        this.dialog = confirmDialog;
    }

    /**
     * Asks the delegate to go back to DDPostFragment by its class name, then dismisses the dialog.
     */
    public void onClick(View v) {
        this.outer.outer.outer.getDelegate().removeToFragment(DDPostFragment.class.getName());
        this.dialog.dismiss();
    }
}
