/*
 * Submit button handler for the phone-change screen; it forwards to submitChange, which validates
 * the input and sends the request.
 */
package com.garrolix.fragment;

import android.view.View;

class ChangeSubmitListener implements View.OnClickListener {

    final ChangePhoneFragment fragment;

    ChangeSubmitListener(ChangePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitChange();
    }
}
