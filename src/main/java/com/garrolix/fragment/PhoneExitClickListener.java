/*
 * Title-bar back button handler; it opens the same exit confirmation that the back key opens.
 */
package com.garrolix.fragment;

import android.view.View;

class PhoneExitClickListener implements View.OnClickListener {

    final NewPhoneFragment fragment;

    PhoneExitClickListener(NewPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showExitDialog();
    }
}
