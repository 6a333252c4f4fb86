package com.garrolix.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the discovery guide view. It forwards the click to toShowDiscoveryGuide on the
 * fragment it was built with.
 */
class DDUserGuideFragment$$ViewBinder$4 extends DebouncingOnClickListener {
  final DDUserGuideFragment$$ViewBinder this$0;
  final DDUserGuideFragment val$target;
  
  DDUserGuideFragment$$ViewBinder$4(DDUserGuideFragment$$ViewBinder binder, DDUserGuideFragment fragment)
  {
    this.this$0 = binder;
    this.val$target = fragment;
  }
  
  @Override
  public void doClick(View view)
  {
    this.val$target.toShowDiscoveryGuide();
  }
}
