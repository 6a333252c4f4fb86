package com.garrolix.fragment;

import android.view.View;

/**
 * Close button handler. A click calls the fragment's finish().
 */
class DDUserGuideFragment$1
  implements View.OnClickListener
{
  final DDUserGuideFragment this$0;

  DDUserGuideFragment$1(DDUserGuideFragment fragment)
  {
    this.this$0 = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.this$0.finish();
  }
}
