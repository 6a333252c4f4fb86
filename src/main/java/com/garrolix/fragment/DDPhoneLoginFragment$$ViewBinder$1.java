package com.garrolix.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DDPhoneLoginFragment$$ViewBinder$1 extends DebouncingOnClickListener {
  final DDPhoneLoginFragment$$ViewBinder binder;
  final DDPhoneLoginFragment target;

  DDPhoneLoginFragment$$ViewBinder$1(DDPhoneLoginFragment$$ViewBinder binder, DDPhoneLoginFragment target) {
    this.binder = binder;
    this.target = target;
  }

  /**
   * The debouncing base class drops rapid repeat clicks before the back action runs.
   */
  public void doClick(View view) {
    this.target.toBack();
  }
}
