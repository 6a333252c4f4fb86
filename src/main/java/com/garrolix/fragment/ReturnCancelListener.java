/*
 * Closes the return-to-edit dialog. ReturnPromptListener puts it on the dialog's confirm slot,
 * which is labeled 取消, so that button only dismisses.
 */
package com.garrolix.fragment;

import android.view.View;

import com.garrolix.view.ConfirmDialog;

class ReturnCancelListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final ReturnPromptListener prompt;

    ReturnCancelListener(ReturnPromptListener prompt, ConfirmDialog confirmDialog) {
        this.prompt = prompt;
        this.dialog = confirmDialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
