/*
 * Cancel button of the exit confirmation on the new-number screen. It only dismisses the dialog,
 * so the user stays with their input intact.
 */
package com.garrolix.fragment;

import android.view.View;

import com.garrolix.view.ConfirmDialog;

class PhoneExitCancelListener implements View.OnClickListener {

    final NewPhoneFragment fragment;
    final ConfirmDialog dialog;

    PhoneExitCancelListener(NewPhoneFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
