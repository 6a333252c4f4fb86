/*
 * Butter Knife view binder for DDImageBucketAdapter.ViewHolder. It looks up the thumbnail and name
 * views in source by numeric id, fails if either is missing, and casts them into the holder's
 * fields.
 */
package com.garrolix.adapt;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class DDImageBucketAdapter$ViewHolder$$ViewBinder<T extends DDImageBucketAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493342, "field 'mDdPickImageBucket'");
    target.mDdPickImageBucket = finder.castView(view, 2131493342, "field 'mDdPickImageBucket'");
    view = finder.findRequiredView(source, 2131493343, "field 'mDdPickImageBucketName'");
    target.mDdPickImageBucketName = finder.castView(view, 2131493343, "field 'mDdPickImageBucketName'");
  }

  /**
   * Drops both view references set by bind.
   */
  @Override public void unbind(T target) {
    target.mDdPickImageBucket = null;
    target.mDdPickImageBucketName = null;
  }
}
