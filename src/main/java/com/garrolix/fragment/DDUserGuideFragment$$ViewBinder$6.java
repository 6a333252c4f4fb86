package com.garrolix.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the me guide view. It forwards the click to toShowMeGuide on the fragment it
 * was built with.
 */
class DDUserGuideFragment$$ViewBinder$6 extends DebouncingOnClickListener {
  final DDUserGuideFragment$$ViewBinder this$0;
  final DDUserGuideFragment val$target;
  
  DDUserGuideFragment$$ViewBinder$6(DDUserGuideFragment$$ViewBinder binder, DDUserGuideFragment fragment)
  {
    this.this$0 = binder;
    this.val$target = fragment;
  }
  
  @Override
  public void doClick(View view)
  {
    this.val$target.toShowMeGuide();
  }
}
