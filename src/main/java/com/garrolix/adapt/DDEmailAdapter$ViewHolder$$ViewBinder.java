/*
 * Butter Knife view binder for DDEmailAdapter.ViewHolder. bind finds each of the four views in
 * source by its numeric id with findRequiredView, which fails if the view is absent, then casts it
 * to the field's type and stores it on the holder. The quoted field name only labels error
 * messages.
 */
package com.garrolix.adapt;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class DDEmailAdapter$ViewHolder$$ViewBinder<T extends DDEmailAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493164, "field 'mDdEmailName'");
    target.mDdEmailName = finder.castView(view, 2131493164, "field 'mDdEmailName'");
    view = finder.findRequiredView(source, 2131493165, "field 'mDdEmailContent'");
    target.mDdEmailContent = finder.castView(view, 2131493165, "field 'mDdEmailContent'");
    view = finder.findRequiredView(source, 2131493162, "field 'mDdEmailIcon'");
    target.mDdEmailIcon = finder.castView(view, 2131493162, "field 'mDdEmailIcon'");
    view = finder.findRequiredView(source, 2131493163, "field 'mDdEmailNew'");
    target.mDdEmailNew = finder.castView(view, 2131493163, "field 'mDdEmailNew'");
  }

  /**
   * Clears the same four fields bind set, so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.mDdEmailName = null;
    target.mDdEmailContent = null;
    target.mDdEmailIcon = null;
    target.mDdEmailNew = null;
  }
}
