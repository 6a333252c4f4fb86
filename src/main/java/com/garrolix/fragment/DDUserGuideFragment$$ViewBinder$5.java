package com.garrolix.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the register guide view. It forwards the click to toShowRegisterGuide on the
 * fragment it was built with.
 */
class DDUserGuideFragment$$ViewBinder$5 extends DebouncingOnClickListener {
  final DDUserGuideFragment$$ViewBinder this$0;
  final DDUserGuideFragment val$target;
  
  DDUserGuideFragment$$ViewBinder$5(DDUserGuideFragment$$ViewBinder binder, DDUserGuideFragment fragment)
  {
    this.this$0 = binder;
    this.val$target = fragment;
  }
  
  @Override
  public void doClick(View view)
  {
    this.val$target.toShowRegisterGuide();
  }
}
