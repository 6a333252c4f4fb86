/*
 * Return action of the return-to-edit dialog, attached to its cancel slot. It passes
 * DDPostFragment's class name to the delegate's removeToFragment and then dismisses the dialog.
 */
package com.garrolix.fragment;

import android.view.View;

import com.garrolix.view.ConfirmDialog;

class ReturnConfirmListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final ReturnPromptListener prompt;

    ReturnConfirmListener(ReturnPromptListener prompt, ConfirmDialog confirmDialog) {
        this.prompt = prompt;
        this.dialog = confirmDialog;
    }

    public void onClick(View v) {
        this.prompt.longClickListener.fragment.getDelegate().removeToFragment(DDPostFragment.class.getName());
        this.dialog.dismiss();
    }
}
