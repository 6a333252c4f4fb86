/*
 * Connects the create-location screen's layout to a DDCreateLocationFragment target. bind looks up
 * six views by id and stores them in the target's fields. It gives four of them click handlers:
 * back runs toBack, the done text runs toOk, the place field runs toChangeCity and the coordinate
 * field runs toGetGPS. The name and description inputs are bound as fields only. unbind clears all
 * six fields. bind must run before the fragment reads any of them, which it does from
 * onActivityCreated onward.
 */
package com.garrolix.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolix.R;

public class DDCreateLocationFragment$$ViewBinder<T extends DDCreateLocationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the layout lacks the id; castView
    // checks the view against the field's declared type.
    view = finder.findRequiredView(source, R.id.dd_common_back_btn, "field 'mDdCommonBackBtn' and method 'toBack'");
    target.mDdCommonBackBtn = finder.castView(view, R.id.dd_common_back_btn, "field 'mDdCommonBackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toBack();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_common_ok_btn, "field 'mDdCommonOkBtn' and method 'toOk'");
    target.mDdCommonOkBtn = finder.castView(view, R.id.dd_common_ok_btn, "field 'mDdCommonOkBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toOk();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_create_location_name, "field 'mDdCreateLocationName'");
    target.mDdCreateLocationName = finder.castView(view, R.id.dd_create_location_name, "field 'mDdCreateLocationName'");
    // The place input is an EditText but also carries a click handler, so tapping it calls
    // toChangeCity as well as focusing it.
    view = finder.findRequiredView(source, R.id.dd_create_location_place, "field 'mDdCreateLocationPlace' and method 'toChangeCity'");
    target.mDdCreateLocationPlace = finder.castView(view, R.id.dd_create_location_place, "field 'mDdCreateLocationPlace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toChangeCity();
      }
    });
    // Tapping the coordinate text opens the map-choice dialog through toGetGPS rather than
    // accepting typed input.
    view = finder.findRequiredView(source, R.id.dd_create_location_detail_input, "field 'mDdCreateLocationDetailInput' and method 'toGetGPS'");
    target.mDdCreateLocationDetailInput = finder.castView(view, R.id.dd_create_location_detail_input, "field 'mDdCreateLocationDetailInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toGetGPS();
      }
    });
    // The description has no handler; toOk reads its text directly when building the location
    // string.
    view = finder.findRequiredView(source, R.id.dd_create_location_description_input, "field 'mDdCreateLocationDescriptionInput'");
    target.mDdCreateLocationDescriptionInput = finder.castView(view, R.id.dd_create_location_description_input, "field 'mDdCreateLocationDescriptionInput'");
  }

  /**
   * Only the fields are nulled; the listeners stay on views that are discarded with the layout.
   */
  @Override public void unbind(T target) {
    target.mDdCommonBackBtn = null;
    target.mDdCommonOkBtn = null;
    target.mDdCreateLocationName = null;
    target.mDdCreateLocationPlace = null;
    target.mDdCreateLocationDetailInput = null;
    target.mDdCreateLocationDescriptionInput = null;
  }
}
