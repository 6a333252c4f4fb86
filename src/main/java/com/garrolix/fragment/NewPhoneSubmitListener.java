/*
 * Confirm button handler for the new-number screen; it forwards to submitPhone, which validates
 * the number and sends it.
 */
package com.garrolix.fragment;

import android.view.View;

class NewPhoneSubmitListener implements View.OnClickListener {

    final NewPhoneFragment fragment;

    NewPhoneSubmitListener(NewPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitPhone();
    }
}
