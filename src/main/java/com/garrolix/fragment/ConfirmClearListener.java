/*
 * Handles the clear choice of the confirm dialog shown on a long press of back: it removes every
 * stacked common fragment, then hides the dialog.
 */
package com.garrolix.fragment;

import android.view.View;

import com.garrolix.util.FormUtils;

class ConfirmClearListener implements View.OnClickListener {
    final LongClickListener listener;

    ConfirmClearListener(LongClickListener longclicklistener) {
        listener = longclicklistener;
    }

    @Override
    public void onClick(View view) {
        listener.fragment.getDelegate().removeAllCommonFragment();
        FormUtils.hideConfirm();
    }
}
