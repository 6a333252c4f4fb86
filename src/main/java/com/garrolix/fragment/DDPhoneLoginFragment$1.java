package com.garrolix.fragment;

import android.view.View;

class DDPhoneLoginFragment$1 implements View.OnClickListener {
    final DDPhoneLoginFragment fragment;

    DDPhoneLoginFragment$1(DDPhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This click is not debounced. submitLogin disables the button to block repeats.
     */
    public void onClick(View view) {
        this.fragment.submitLogin();
    }
}
