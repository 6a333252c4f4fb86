/*
 * Connects six RelativeLayout fields of a DDUserGuideFragment to views in its inflated layout and
 * sends a click on each view to the matching toShow method of that fragment. bind looks up each
 * view by integer id through ButterKnife's Finder, casts it into the target field, then attaches
 * one of six nested listeners, and unbind clears those fields again. Each listener extends
 * DebouncingOnClickListener, so the base class decides when doClick runs and drops clicks that
 * come too close together. Each listener keeps the fragment it was built with.
 */
package com.garrolix.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DDUserGuideFragment$$ViewBinder<T extends DDUserGuideFragment>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * findRequiredView fails instead of returning null when the id is absent, and its message names
   * the field and method from the description string, so every field set below is non-null once
   * bind returns.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // One view local is reused for all six ids, so each listener must be attached before the next
    // lookup reassigns it.
    View view = (View)finder.findRequiredView(source, 2131493488, "field 'mDdMainGuide' and method 'toShowMainGuide'");
    target.mDdMainGuide = ((RelativeLayout)finder.castView(view, 2131493488, "field 'mDdMainGuide'"));
    // The listener gets this binder and the target, but it only calls into the target; the binder
    // is just stored.
    view.setOnClickListener(new MainGuideClickListener(this, target));
    view = (View)finder.findRequiredView(source, 2131493489, "field 'mDdDetailGuide' and method 'toShowDetailGuide'");
    target.mDdDetailGuide = ((RelativeLayout)finder.castView(view, 2131493489, "field 'mDdDetailGuide'"));
    view.setOnClickListener(new DetailGuideClickListener(this, target));
    view = (View)finder.findRequiredView(source, 2131493490, "field 'mDdPostGuide' and method 'toShowPostGuide'");
    target.mDdPostGuide = ((RelativeLayout)finder.castView(view, 2131493490, "field 'mDdPostGuide'"));
    view.setOnClickListener(new PostGuideClickListener(this, target));
    view = (View)finder.findRequiredView(source, 2131493491, "field 'mDdDiscoveryGuide' and method 'toShowDiscoveryGuide'");
    target.mDdDiscoveryGuide = ((RelativeLayout)finder.castView(view, 2131493491, "field 'mDdDiscoveryGuide'"));
    view.setOnClickListener(new DiscoveryGuideClickListener(this, target));
    view = (View)finder.findRequiredView(source, 2131493492, "field 'mDdRegisterGuide' and method 'toShowRegisterGuide'");
    target.mDdRegisterGuide = ((RelativeLayout)finder.castView(view, 2131493492, "field 'mDdRegisterGuide'"));
    view.setOnClickListener(new RegisterGuideClickListener(this, target));
    view = (View)finder.findRequiredView(source, 2131493493, "field 'mDdMeGuide' and method 'toShowMeGuide'");
    target.mDdMeGuide = ((RelativeLayout)finder.castView(view, 2131493493, "field 'mDdMeGuide'"));
    view.setOnClickListener(new MeGuideClickListener(this, target));
  }
  
  /**
   * Only the six fields are cleared; the click listeners stay on the views and keep their
   * reference to the fragment for as long as those views exist.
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

  /**
   * Sends a debounced click on the main guide view to toShowMainGuide; the five classes below
   * repeat this pattern, each for its own view and method.
   */
  static class MainGuideClickListener extends DebouncingOnClickListener {
    final DDUserGuideFragment$$ViewBinder binder;
    final DDUserGuideFragment target;

    MainGuideClickListener(DDUserGuideFragment$$ViewBinder binder, DDUserGuideFragment fragment)
    {
      this.binder = binder;
      this.target = fragment;
    }

    /**
     * The base class calls this in place of onClick; the clicked view is ignored because each
     * listener serves exactly one view.
     */
    @Override
    public void doClick(View view)
    {
      this.target.toShowMainGuide();
    }
  }

  /**
   * Same pattern, calling toShowDetailGuide.
   */
  static class DetailGuideClickListener extends DebouncingOnClickListener {
    final DDUserGuideFragment$$ViewBinder binder;
    final DDUserGuideFragment target;

    DetailGuideClickListener(DDUserGuideFragment$$ViewBinder binder, DDUserGuideFragment fragment)
    {
      this.binder = binder;
      this.target = fragment;
    }

    @Override
    public void doClick(View view)
    {
      this.target.toShowDetailGuide();
    }
  }

  /**
   * Same pattern, calling toShowPostGuide.
   */
  static class PostGuideClickListener extends DebouncingOnClickListener {
    final DDUserGuideFragment$$ViewBinder binder;
    final DDUserGuideFragment target;

    PostGuideClickListener(DDUserGuideFragment$$ViewBinder binder, DDUserGuideFragment fragment)
    {
      this.binder = binder;
      this.target = fragment;
    }

    @Override
    public void doClick(View view)
    {
      this.target.toShowPostGuide();
    }
  }

  /**
   * Same pattern, calling toShowDiscoveryGuide.
   */
  static class DiscoveryGuideClickListener extends DebouncingOnClickListener {
    final DDUserGuideFragment$$ViewBinder binder;
    final DDUserGuideFragment target;

    DiscoveryGuideClickListener(DDUserGuideFragment$$ViewBinder binder, DDUserGuideFragment fragment)
    {
      this.binder = binder;
      this.target = fragment;
    }

    @Override
    public void doClick(View view)
    {
      this.target.toShowDiscoveryGuide();
    }
  }

  /**
   * Same pattern, calling toShowRegisterGuide.
   */
  static class RegisterGuideClickListener extends DebouncingOnClickListener {
    final DDUserGuideFragment$$ViewBinder binder;
    final DDUserGuideFragment target;

    RegisterGuideClickListener(DDUserGuideFragment$$ViewBinder binder, DDUserGuideFragment fragment)
    {
      this.binder = binder;
      this.target = fragment;
    }

    @Override
    public void doClick(View view)
    {
      this.target.toShowRegisterGuide();
    }
  }

  /**
   * Same pattern, calling toShowMeGuide; like the others, it holds the fragment for as long as the
   * view keeps the listener.
   */
  static class MeGuideClickListener extends DebouncingOnClickListener {
    final DDUserGuideFragment$$ViewBinder binder;
    final DDUserGuideFragment target;

    MeGuideClickListener(DDUserGuideFragment$$ViewBinder binder, DDUserGuideFragment fragment)
    {
      this.binder = binder;
      this.target = fragment;
    }

    @Override
    public void doClick(View view)
    {
      this.target.toShowMeGuide();
    }
  }
}
