/*
 * Connects a DDMeDetailFragment to its inflated views. bind looks up each required view by id
 * under source and casts it into the matching field of the target. It attaches click listeners,
 * plus one long-click listener on the back button, that forward to the fragment's handler methods.
 * unbind clears the same eleven fields so the fragment keeps no view references. bind must run
 * before any of those fields or handlers are used, and unbind touches only the fields, not the
 * listeners.
 */
package com.garrolix.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class DDMeDetailFragment$$ViewBinder<T extends com.garrolix.fragment.DDMeDetailFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if no view with this id exists under source; the description string
    // only feeds that error message. The same view then gets both a click and a long-click
    // listener.
    view = finder.findRequiredView(source, 2131492995, "field 'mBack', method 'toBack', and method 'toBackLongClick'");
    target.mBack = finder.castView(view, 2131492995, "field 'mBack'");
    // A debounced listener drops a click that arrives before an earlier debounced click has been
    // handled, so a quick double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toBack();
      }
    });
    // The boolean from toBackLongClick is returned unchanged; true consumes the long press, so
    // releasing the finger does not also fire the click listener and toBack.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.toBackLongClick();
      }
    });
    view = finder.findRequiredView(source, 2131493015, "field 'mSave' and method 'toSave'");
    target.mSave = finder.castView(view, 2131493015, "field 'mSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toSave();
      }
    });
    // The name text is bound without a listener; taps on it reach the enclosing layout, which
    // carries the handler.
    view = finder.findRequiredView(source, 2131493253, "field 'mName'");
    target.mName = finder.castView(view, 2131493253, "field 'mName'");
    view = finder.findRequiredView(source, 2131493251, "field 'mNameLayout' and method 'toInputName'");
    target.mNameLayout = finder.castView(view, 2131493251, "field 'mNameLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toInputName();
      }
    });
    view = finder.findRequiredView(source, 2131493257, "field 'mSex'");
    target.mSex = finder.castView(view, 2131493257, "field 'mSex'");
    view = finder.findRequiredView(source, 2131493255, "field 'mSexLayout' and method 'toChangeSex'");
    target.mSexLayout = finder.castView(view, 2131493255, "field 'mSexLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toChangeSex();
      }
    });
    view = finder.findRequiredView(source, 2131493261, "field 'mDay'");
    target.mDay = finder.castView(view, 2131493261, "field 'mDay'");
    view = finder.findRequiredView(source, 2131493259, "field 'mDayLayout' and method 'toPickTime'");
    target.mDayLayout = finder.castView(view, 2131493259, "field 'mDayLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toPickTime();
      }
    });
    // The city title is bound for the fragment's use only and has no handler.
    view = finder.findRequiredView(source, 2131493264, "field 'mDdMeDetailCityTitle'");
    target.mDdMeDetailCityTitle = finder.castView(view, 2131493264, "field 'mDdMeDetailCityTitle'");
    view = finder.findRequiredView(source, 2131493265, "field 'mCity'");
    target.mCity = finder.castView(view, 2131493265, "field 'mCity'");
    view = finder.findRequiredView(source, 2131493263, "field 'mCityLayout' and method 'toChangeCity'");
    target.mCityLayout = finder.castView(view, 2131493263, "field 'mCityLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toChangeCity();
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners stay attached to the views, which are
   * discarded with the layout.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mSave = null;
    target.mName = null;
    target.mNameLayout = null;
    target.mSex = null;
    target.mSexLayout = null;
    target.mDay = null;
    target.mDayLayout = null;
    target.mDdMeDetailCityTitle = null;
    target.mCity = null;
    target.mCityLayout = null;
  }
}
