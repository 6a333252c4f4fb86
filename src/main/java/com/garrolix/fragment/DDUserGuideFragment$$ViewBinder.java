package com.garrolix.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

/**
 * Connects the six guide views to the fragment's fields and click methods, handling one view at a
 * time.
 */
public class DDUserGuideFragment$$ViewBinder<T extends DDUserGuideFragment>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView throws, naming the field and method, if the id is absent. castView throws
    // if the view is not a RelativeLayout.
    View view = (View)finder.findRequiredView(source, 2131493488, "field 'mDdMainGuide' and method 'toShowMainGuide'");
    target.mDdMainGuide = ((RelativeLayout)finder.castView(view, 2131493488, "field 'mDdMainGuide'"));
    // The local variable is reused for each view, so each listener must be set before the next
    // lookup replaces it.
    view.setOnClickListener(new DDUserGuideFragment$$ViewBinder$1(this, target));
    view = (View)finder.findRequiredView(source, 2131493489, "field 'mDdDetailGuide' and method 'toShowDetailGuide'");
    target.mDdDetailGuide = ((RelativeLayout)finder.castView(view, 2131493489, "field 'mDdDetailGuide'"));
    view.setOnClickListener(new DDUserGuideFragment$$ViewBinder$2(this, target));
    view = (View)finder.findRequiredView(source, 2131493490, "field 'mDdPostGuide' and method 'toShowPostGuide'");
    target.mDdPostGuide = ((RelativeLayout)finder.castView(view, 2131493490, "field 'mDdPostGuide'"));
    view.setOnClickListener(new DDUserGuideFragment$$ViewBinder$3(this, target));
    view = (View)finder.findRequiredView(source, 2131493491, "field 'mDdDiscoveryGuide' and method 'toShowDiscoveryGuide'");
    target.mDdDiscoveryGuide = ((RelativeLayout)finder.castView(view, 2131493491, "field 'mDdDiscoveryGuide'"));
    view.setOnClickListener(new DDUserGuideFragment$$ViewBinder$4(this, target));
    view = (View)finder.findRequiredView(source, 2131493492, "field 'mDdRegisterGuide' and method 'toShowRegisterGuide'");
    target.mDdRegisterGuide = ((RelativeLayout)finder.castView(view, 2131493492, "field 'mDdRegisterGuide'"));
    view.setOnClickListener(new DDUserGuideFragment$$ViewBinder$5(this, target));
    view = (View)finder.findRequiredView(source, 2131493493, "field 'mDdMeGuide' and method 'toShowMeGuide'");
    target.mDdMeGuide = ((RelativeLayout)finder.castView(view, 2131493493, "field 'mDdMeGuide'"));
    view.setOnClickListener(new DDUserGuideFragment$$ViewBinder$6(this, target));
  }
  
  /**
   * Only the fields are cleared here; the click listeners remain attached to the views.
   */
  @Override
  public void unbind(T target)
  {
    target.mDdMainGuide = null;
    target.mDdDetailGuide = null;
    target.mDdPostGuide = null;
    target.mDdDiscoveryGuide = null;
    target.mDdRegisterGuide = null;
    target.mDdMeGuide = null;
  }
}
