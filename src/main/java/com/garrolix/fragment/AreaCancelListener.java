/*
 * Click handler for the cancel button of the area-code dialog. It only dismisses the dialog, so
 * the fragment's area code and its remembered picker index stay as they were.
 */
package com.garrolix.fragment;

import android.view.View;

import com.garrolix.view.AreaCodeDialog;

class AreaCancelListener implements View.OnClickListener {

    final NewPhoneFragment fragment;
    final AreaCodeDialog dialog;

    AreaCancelListener(NewPhoneFragment fragment, AreaCodeDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
