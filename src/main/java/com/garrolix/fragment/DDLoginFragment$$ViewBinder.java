/*
 * Looks up each view of the login layout by integer id in the source and casts it into the
 * matching field of the target. For four of the views, it also installs a click listener that
 * calls the target's handler method. bind has to run before any of those fields are used. unbind
 * clears the same seven fields, so the target keeps no view references after its view is gone.
 */
package com.garrolix.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class DDLoginFragment$$ViewBinder<T extends DDLoginFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each cast reads it right after the lookup that set it,
    // before the next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, 2131493187, "field 'mBackground'");
    target.mBackground = finder.castView(view, 2131493187, "field 'mBackground'");
    view = finder.findRequiredView(source, 2131493218, "field 'mUserName'");
    target.mUserName = finder.castView(view, 2131493218, "field 'mUserName'");
    view = finder.findRequiredView(source, 2131493219, "field 'mPassword'");
    target.mPassword = finder.castView(view, 2131493219, "field 'mPassword'");
    // A single lookup serves both the field and the click handler, so the description string names
    // both for the error raised when the view is absent.
    view = finder.findRequiredView(source, 2131492995, "field 'mBack' and method 'toBack'");
    target.mBack = finder.castView(view, 2131492995, "field 'mBack'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap calls toBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toBack();
      }
    });
    view = finder.findRequiredView(source, 2131493223, "field 'mGetVCode' and method 'toGetVcode'");
    target.mGetVCode = finder.castView(view, 2131493223, "field 'mGetVCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toGetVcode();
      }
    });
    view = finder.findRequiredView(source, 2131493220, "field 'mForgot' and method 'toForgotPassword'");
    target.mForgot = finder.castView(view, 2131493220, "field 'mForgot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toForgotPassword();
      }
    });
    view = finder.findRequiredView(source, 2131493221, "field 'mPhoneLogin' and method 'toPhoneLogin'");
    target.mPhoneLogin = finder.castView(view, 2131493221, "field 'mPhoneLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toPhoneLogin();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBackground = null;
    target.mUserName = null;
    target.mPassword = null;
    target.mBack = null;
    target.mGetVCode = null;
    target.mForgot = null;
    target.mPhoneLogin = null;
  }
}
