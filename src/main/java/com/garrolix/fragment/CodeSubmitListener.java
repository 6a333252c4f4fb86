/*
 * Submit button handler; it forwards to submitCode, which validates the code and sends it.
 */
package com.garrolix.fragment;

import android.view.View;

class CodeSubmitListener implements View.OnClickListener {

    final VerifyCodeFragment fragment;

    CodeSubmitListener(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitCode();
    }
}
