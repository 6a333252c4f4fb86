package com.garrolix.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DDPhoneLoginFragment$$ViewBinder$3 extends DebouncingOnClickListener {
    final DDPhoneLoginFragment$$ViewBinder binder;
    final DDPhoneLoginFragment target;

    DDPhoneLoginFragment$$ViewBinder$3(DDPhoneLoginFragment$$ViewBinder binder, DDPhoneLoginFragment target) {
        this.binder = binder;
        this.target = target;
    }

    /**
     * The debouncing base class drops rapid repeat clicks before the forgot-password screen is
     * opened.
     */
    public void doClick(View view) {
        this.target.toForgotPassword();
    }
}
