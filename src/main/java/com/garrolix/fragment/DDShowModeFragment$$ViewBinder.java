/*
 * Connects a DDShowModeFragment's annotated fields and click methods to views in its layout;
 * ButterKnife.bind calls bind and ButterKnife.unbind calls unbind. bind looks up each view by id,
 * throwing if a required view is missing, and casts it into the matching field. The three option
 * rows also get a debounced click listener that calls the fragment's pick method. unbind sets the
 * same seven fields back to null.
 */
package com.garrolix.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolix.androiddaydow.R;

public class DDShowModeFragment$$ViewBinder<T extends DDShowModeFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {

    View view;
    // The description string is only used in the error message when the id is not found in the
    // layout.
    view = finder.findRequiredView(source, R.id.dd_show_mode_default_layout, "field 'mDdShowModeDefaultLayout' and method 'toPickDefault'");
    target.mDdShowModeDefaultLayout = finder.castView(view, R.id.dd_show_mode_default_layout, "field 'mDdShowModeDefaultLayout'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap opens one
    // picker rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toPickDefault();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_show_mode_great_layout, "field 'mDdShowModeGreatLayout' and method 'toPickGreat'");
    target.mDdShowModeGreatLayout = finder.castView(view, R.id.dd_show_mode_great_layout, "field 'mDdShowModeGreatLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toPickGreat();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_show_mode_main_layout, "field 'mDdShowModeMainLayout' and method 'toPickMainDefault'");
    target.mDdShowModeMainLayout = finder.castView(view, R.id.dd_show_mode_main_layout, "field 'mDdShowModeMainLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toPickMainDefault();
      }
    });
    // These four views are bound into fields only and get no listener.
    target.mDdCommonBackBtn = finder.castView((View) finder.findRequiredView(source, R.id.dd_common_back_btn, "field 'mDdCommonBackBtn'"), R.id.dd_common_back_btn, "field 'mDdCommonBackBtn'");
    target.mDdShowModeDefaultText = finder.castView((View) finder.findRequiredView(source, R.id.dd_show_mode_default_text, "field 'mDdShowModeDefaultText'"), R.id.dd_show_mode_default_text, "field 'mDdShowModeDefaultText'");
    target.mDdShowModeGreatTip = finder.castView((View) finder.findRequiredView(source, R.id.dd_show_mode_great_tip, "field 'mDdShowModeGreatTip'"), R.id.dd_show_mode_great_tip, "field 'mDdShowModeGreatTip'");
    target.mDdShowModeMainTip = finder.castView((View) finder.findRequiredView(source, R.id.dd_show_mode_main_tip, "field 'mDdShowModeMainTip'"), R.id.dd_show_mode_main_tip, "field 'mDdShowModeMainTip'");
  }

  /**
   * Clearing the fields lets the views be released once the fragment's view is destroyed.
   */
  @Override public void unbind(T target) {
    target.mDdShowModeDefaultLayout = null;
    target.mDdShowModeGreatLayout = null;
    target.mDdShowModeMainLayout = null;
    target.mDdCommonBackBtn = null;
    target.mDdShowModeDefaultText = null;
    target.mDdShowModeGreatTip = null;
    target.mDdShowModeMainTip = null;
  }
}
