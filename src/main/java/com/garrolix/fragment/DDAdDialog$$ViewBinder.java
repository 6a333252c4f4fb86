/*
 * Connects the ad dialog's inflated layout to a DDAdDialog target. bind looks up seven views by
 * resource id and stores each one in the target's matching field. It also attaches click handlers:
 * the ad image and the action button call toURL, while the backdrop layout and the close icon call
 * toClose. unbind clears the same seven fields so the target no longer holds views after its
 * layout is torn down. bind must run on the inflated view before any of those fields are read.
 */
package com.garrolix.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolix.R;

/**
 * ButterKnife.bind(this, view) resolves this binder from the target class, so the field names
 * written here must match the fields declared in DDAdDialog.
 */
public class DDAdDialog$$ViewBinder<T extends DDAdDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from source, and the description string becomes
    // the error message; castView then checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.dd_ad_dialog_image, "field 'mDdAdDialogImage' and method 'toURL'");
    target.mDdAdDialogImage = finder.castView(view, R.id.dd_ad_dialog_image, "field 'mDdAdDialogImage'");
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a fast double tap runs toURL once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toURL();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_ad_dialog_btn, "field 'mDdAdDialogBtn' and method 'toURL'");
    target.mDdAdDialogBtn = finder.castView(view, R.id.dd_ad_dialog_btn, "field 'mDdAdDialogBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toURL();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_ad_dialog_label1, "field 'mDdAdDialogLabel1'");
    target.mDdAdDialogLabel1 = finder.castView(view, R.id.dd_ad_dialog_label1, "field 'mDdAdDialogLabel1'");
    // The full-screen backdrop is clickable, so a tap outside the ad card dismisses the dialog.
    view = finder.findRequiredView(source, R.id.background_img_view, "field 'mBackgroundImageView' and method 'toClose'");
    target.mBackgroundImageView = finder.castView(view, R.id.background_img_view, "field 'mBackgroundImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toClose();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_ad_dialog_layout, "field 'mDdAdDialogLayout'");
    target.mDdAdDialogLayout = finder.castView(view, R.id.dd_ad_dialog_layout, "field 'mDdAdDialogLayout'");
    view = finder.findRequiredView(source, R.id.dd_ad_dialog_label_layout, "field 'mDdAdDialogLabelLayout'");
    target.mDdAdDialogLabelLayout = finder.castView(view, R.id.dd_ad_dialog_label_layout, "field 'mDdAdDialogLabelLayout'");
    view = finder.findRequiredView(source, R.id.dd_ad_dialog_close, "field 'mDdAdDialogClose' and method 'toClose'");
    target.mDdAdDialogClose = finder.castView(view, R.id.dd_ad_dialog_close, "field 'mDdAdDialogClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toClose();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views, which are discarded with
   * the layout.
   */
  @Override public void unbind(T target) {
    target.mDdAdDialogImage = null;
    target.mDdAdDialogBtn = null;
    target.mDdAdDialogLabel1 = null;
    target.mBackgroundImageView = null;
    target.mDdAdDialogLayout = null;
    target.mDdAdDialogLabelLayout = null;
    target.mDdAdDialogClose = null;
  }
}
