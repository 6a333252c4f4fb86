package com.garrolix.fragment;

import android.view.View;

import com.garrolix.util.FormUtils;

class ExitConfirmListener implements View.OnClickListener {
    final DetailLongClickListener outer;

    ExitConfirmListener(DetailLongClickListener outer) {
        this.outer = outer;
    }

    /**
     * Finishes the detail fragment first, then hides the confirm prompt.
     */
    public void onClick(View v) {
        this.outer.outer.finish();
        FormUtils.hideConfirm();
    }
}
