/*
 * Connects a DDForgotPassFragment to its inflated layout. bind looks up each required view by id
 * in the given source and casts it into the matching field of the target. It also routes clicks on
 * the back and next buttons, and touches on the zone field, to the target's methods. unbind clears
 * the same five fields, so it belongs after bind once the views are no longer in use.
 */
package com.garrolix.fragment;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolix.R;

public class DDForgotPassFragment$$ViewBinder<T extends DDForgotPassFragment > implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this view, and it is reported if
    // the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.dd_common_back_btn, "field 'mBack' and method 'toBack'");
    target.mBack = finder.castView(view, R.id.dd_common_back_btn, "field 'mBack'");
    // A debouncing listener drops a click that arrives right after one already handled, so a
    // double tap calls toBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toBack();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_forget_zone, "field 'mPhoneZone' and method 'toPhoneZoneTouch'");
    target.mPhoneZone = finder.castView(view, R.id.dd_forget_zone, "field 'mPhoneZone'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        // Whether the touch is consumed follows the target's return value; toPhoneZoneTouch
        // returns true for every event, so the field itself never handles the touch.
        return target.toPhoneZoneTouch(p1);
      }

    });
    target.mPhone = finder.castView((View) finder.findRequiredView(source, R.id.dd_forget_phone, "field 'mPhone'"), R.id.dd_forget_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.dd_forget_next, "field 'mNext' and method 'toNext'");
    target.mNext = finder.castView(view, R.id.dd_forget_next, "field 'mNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toNext();
      }
    });
    target.mBackground = finder.castView((View) finder.findRequiredView(source, R.id.login_background, "field 'mBackground'"), R.id.login_background, "field 'mBackground'");
  }

  /**
   * The fields are nulled so the fragment holds no views after its layout is torn down.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mPhoneZone = null;
    target.mPhone = null;
    target.mNext = null;
    target.mBackground = null;
  }
}
