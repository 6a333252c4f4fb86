/*
 * Exit choice of the long-press prompt. It finishes the detail fragment and then hides the shared
 * confirm prompt that DetailLongClickListener opened.
 */
package com.garrolix.fragment;

import android.view.View;

import com.garrolix.util.FormUtils;

class ExitConfirmListener implements View.OnClickListener {
    final DetailLongClickListener longClickListener;

    ExitConfirmListener(DetailLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void onClick(View v) {
        this.longClickListener.fragment.finish();
        FormUtils.hideConfirm();
    }
}
