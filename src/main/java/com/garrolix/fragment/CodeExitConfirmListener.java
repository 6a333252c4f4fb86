/*
 * Confirm button of the exit confirmation on the code-verification screen. It dismisses the dialog
 * and then finishes the fragment.
 */
package com.garrolix.fragment;

import android.view.View;

import com.garrolix.view.ConfirmDialog;

class CodeExitConfirmListener implements View.OnClickListener {

    final VerifyCodeFragment fragment;
    final ConfirmDialog dialog;

    CodeExitConfirmListener(VerifyCodeFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.finish();
    }
}
