/*
 * Looks up the map view, the coordinate text, and the back and OK buttons by integer id in the
 * source, then casts each into the matching field of the target. Back and OK also get a debouncing
 * listener that calls toBack or toOK on the target. unbind clears the four fields.
 */
package com.garrolix.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class DDMapView$$ViewBinder<T extends DDMapView> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493246, "field 'mDdMapView'");
    target.mDdMapView = finder.castView(view, 2131493246, "field 'mDdMapView'");
    view = finder.findRequiredView(source, 2131493177, "field 'mDdMapGpsNumber'");
    target.mDdMapGpsNumber = finder.castView(view, 2131493177, "field 'mDdMapGpsNumber'");
    // The same id as the login screen's back button is used here, so both layouts share that
    // control.
    view = finder.findRequiredView(source, 2131492995, "field 'mDdCommonBackBtn' and method 'toBack'");
    target.mDdCommonBackBtn = finder.castView(view, 2131492995, "field 'mDdCommonBackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toBack();
      }
    });
    // Clicks are debounced, so a double tap reports the location to the callback only once.
    view = finder.findRequiredView(source, 2131493041, "field 'mDdCommonOkBtn' and method 'toOK'");
    target.mDdCommonOkBtn = finder.castView(view, 2131493041, "field 'mDdCommonOkBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toOK();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mDdMapView = null;
    target.mDdMapGpsNumber = null;
    target.mDdCommonBackBtn = null;
    target.mDdCommonOkBtn = null;
  }
}
