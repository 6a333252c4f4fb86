/*
 * Connects a DDEmailFragment to its three views by resource id. bind finds each required view in
 * source, stores it in the matching target field and attaches listeners that pass clicks, long
 * clicks and list item clicks to the target's handler methods. unbind clears the same three
 * fields.
 */
package com.garrolix.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

public class DDEmailFragment$$ViewBinder<T extends DDEmailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and methods that need this view, so a missing view is
    // reported against them.
    view = finder.findRequiredView(source, 2131492995, "field 'mDdCommonBackBtn', method 'toBack', and method 'toLongClick'");
    target.mDdCommonBackBtn = finder.castView(view, 2131492995, "field 'mDdCommonBackBtn'");
    // The debouncing listener drops repeated clicks that arrive in quick succession, so toBack
    // runs once per burst of taps.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.toBack();
        }
      });
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override public boolean onLongClick(View v) {
          // The target's return value decides whether the long press is consumed.
          return target.toLongClick();
        }
      });
    view = finder.findRequiredView(source, 2131493161, "field 'mDdEmailListView' and method 'toWidgetDetail'");
    target.mDdEmailListView = finder.castView(view, 2131493161, "field 'mDdEmailListView'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
          // The view is cast to AdapterView, so this id must name a list. Only the position is
          // passed on; the item view and row id are dropped.
          target.toWidgetDetail(position);
        }
      });
    view = finder.findRequiredView(source, 2131493160, "field 'mDdCommonClear' and method 'toClear'");
    target.mDdCommonClear = finder.castView(view, 2131493160, "field 'mDdCommonClear'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.toClear();
        }
      });
  }

  @Override public void unbind(T target) {
    // Clearing the fields releases the views, so the fragment holds none after onDestroyView calls
    // ButterKnife.unbind.
    target.mDdCommonBackBtn = null;
    target.mDdEmailListView = null;
    target.mDdCommonClear = null;
  }
}
