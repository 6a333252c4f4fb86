package com.garrolix.fragment;

import android.view.MotionEvent;
import android.view.View;

class DDPhoneLoginFragment$$ViewBinder$2 implements View.OnTouchListener {
    final DDPhoneLoginFragment$$ViewBinder binder;
    final DDPhoneLoginFragment target;

    DDPhoneLoginFragment$$ViewBinder$2(DDPhoneLoginFragment$$ViewBinder binder, DDPhoneLoginFragment target) {
        this.binder = binder;
        this.target = target;
    }

    /**
     * Every touch event is forwarded. The returned boolean decides consumption, and
     * toPhoneZoneTouch always returns true.
     */
    public boolean onTouch(View view, MotionEvent event) {
        return this.target.toPhoneZoneTouch(event);
    }
}
