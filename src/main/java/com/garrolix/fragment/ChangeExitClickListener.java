/*
 * Title-bar back button handler; it opens the same exit confirmation that the back key opens.
 */
package com.garrolix.fragment;

import android.view.View;

class ChangeExitClickListener implements View.OnClickListener {

    final ChangePhoneFragment fragment;

    ChangeExitClickListener(ChangePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showExitDialog();
    }
}
