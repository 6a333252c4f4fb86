/*
 * Handles the leave choice of the long-press confirm dialog: it closes only the search fragment,
 * then hides the dialog.
 */
package com.garrolix.fragment;

import android.view.View;

import com.garrolix.util.FormUtils;

class ConfirmLeaveListener implements View.OnClickListener {
    final LongClickListener listener;

    ConfirmLeaveListener(LongClickListener longclicklistener) { listener = longclicklistener; }
    @Override
    public void onClick(View view) {
        listener.fragment.finish();
        FormUtils.hideConfirm();
    }
}
