/*
 * Links a DDHereMapView to its layout. bind finds the coordinate text view and the back and OK
 * buttons by id, stores each in the matching field, and forwards debounced clicks to toBack and
 * toOK. unbind nulls all three fields so the fragment keeps no views after its layout is
 * destroyed.
 */
package com.garrolix.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolix.R;

public class DDHereMapView$$ViewBinder<T extends DDHereMapView> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    target.mDdMapGpsNumber = finder.castView((View) finder.findRequiredView(source, R.id.dd_map_gps_number, "field 'mDdMapGpsNumber'"), R.id.dd_map_gps_number, "field 'mDdMapGpsNumber'");
    view = finder.findRequiredView(source, R.id.dd_common_back_btn, "field 'mDdCommonBackBtn' and method 'toBack'");
    target.mDdCommonBackBtn = finder.castView(view, R.id.dd_common_back_btn, "field 'mDdCommonBackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toBack();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_common_ok_btn, "field 'mDdCommonOkBtn' and method 'toOK'");
    target.mDdCommonOkBtn = finder.castView(view, R.id.dd_common_ok_btn, "field 'mDdCommonOkBtn'");
    // Debounced so a quick double tap on OK reports the location and finishes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toOK();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mDdMapGpsNumber = null;
    target.mDdCommonBackBtn = null;
    target.mDdCommonOkBtn = null;
  }
}
