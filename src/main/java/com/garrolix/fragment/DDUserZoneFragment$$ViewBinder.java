/*
 * Binds DDUserZoneFragment's view fields by numeric id. bind looks up each required view in the
 * source, casts it into the matching target field, and gives the back button click and long-click
 * handlers that call into the fragment. unbind clears the same four fields.
 */
package com.garrolix.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolix.androidlib.ui.DDRefreshListView;
import com.garrolix.androidlib.ui.PullToRefreshLayout;

public class DDUserZoneFragment$$ViewBinder<T extends DDUserZoneFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // If the view is missing, findRequiredView fails and names the given description string in its
    // error.
    view = finder.findRequiredView(source, 2131492995, "field 'mBack', method 'toBack', and method 'toBackLongClick'");
    // The fields are assigned directly, so the fragment's bound fields must not be private.
    target.mBack = finder.castView(view, 2131492995, "field 'mBack'");
    // The debouncing listener drops repeated taps that arrive before the first tap has been
    // handled, so toBack runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toBack();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        // The fragment's return value decides whether the long press is consumed.
        return target.toBackLongClick();
      }
    });
    view = finder.findRequiredView(source, 2131492996, "field 'mTitle'");
    target.mTitle = finder.castView(view, 2131492996, "field 'mTitle'");
    view = finder.findRequiredView(source, 2131493507, "field 'mDDRefreshListView'");
    target.mDDRefreshListView = finder.castView(view, 2131493507, "field 'mDDRefreshListView'");
    view = finder.findRequiredView(source, 2131493506, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = finder.castView(view, 2131493506, "field 'mPullToRefreshLayout'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroyView. Nulling the fields lets late callbacks
   * detect that the views are gone.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mDDRefreshListView = null;
    target.mPullToRefreshLayout = null;
  }
}
