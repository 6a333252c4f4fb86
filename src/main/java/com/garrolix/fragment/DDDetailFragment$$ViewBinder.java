/*
 * Connects a DDDetailFragment to its inflated layout. bind looks up each required view in source
 * through the finder and stores it in the matching field of the target. On the buttons it also
 * installs listeners that forward to the target's handler methods. unbind sets the same fields
 * back to null, so bind must run before any handler touches them, while the listeners stay on the
 * views afterwards.
 */
package com.garrolix.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class DDDetailFragment$$ViewBinder<T extends com.garrolix.fragment.DDDetailFragment>
implements ViewBinder<T>{

  /**
   * findRequiredView throws if the id is not found in source, and the quoted description names the
   * field and methods in that error. castView converts to the field's declared type, so a layout
   * whose view has another type fails here rather than at first use.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The back button is looked up once and receives both a click and a long-click listener.
    view = finder.findRequiredView(source, 2131492995, "field 'mDdCommonBackBtn', method 'toBack', and method 'toBackLongClick'");
    target.mDdCommonBackBtn = finder.castView(view, 2131492995, "field 'mDdCommonBackBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
        // double tap calls toBack only once.
        @Override public void doClick(View p0) {
          target.toBack();
        }
      });
    ((View) view).setOnLongClickListener(
      new View.OnLongClickListener() {
        // Returns whatever toBackLongClick returns; true marks the press as handled, so the view
        // does not also report a click.
        @Override public boolean onLongClick(View p0) {
          return target.toBackLongClick();
        }
      });
    // Title, add-comment button, comment badge and animation view are bound as fields only; the
    // fragment attaches the add-comment button's click listener itself.
    view = finder.findRequiredView(source, 2131492996, "field 'mDdCommonTitle'");
    target.mDdCommonTitle = finder.castView(view, 2131492996, "field 'mDdCommonTitle'");
    view = finder.findRequiredView(source, 2131493071, "field 'mDdAddCommentBtn'");
    target.mDdAddCommentBtn = finder.castView(view, 2131493071, "field 'mDdAddCommentBtn'");
    // Each tab-bar button pairs a field with a debounced click that forwards to one handler on the
    // target.
    view = finder.findRequiredView(source, 2131493073, "field 'mDdDetailTabBarInfomation' and method 'infomationClick'");
    target.mDdDetailTabBarInfomation = finder.castView(view, 2131493073, "field 'mDdDetailTabBarInfomation'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.infomationClick();
        }
      });
    view = finder.findRequiredView(source, 2131493074, "field 'mDdDetailTabBarComments' and method 'commentsClick'");
    target.mDdDetailTabBarComments = finder.castView(view, 2131493074, "field 'mDdDetailTabBarComments'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.commentsClick();
        }
      });
    view = finder.findRequiredView(source, 2131493075, "field 'mDdDetailTabBarCommentsNumber'");
    target.mDdDetailTabBarCommentsNumber = finder.castView(view, 2131493075, "field 'mDdDetailTabBarCommentsNumber'");
    view = finder.findRequiredView(source, 2131493076, "field 'mDdDetailTabBarSearch' and method 'toDiscovery'");
    target.mDdDetailTabBarSearch = finder.castView(view, 2131493076, "field 'mDdDetailTabBarSearch'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toDiscovery();
        }
      });
    view = finder.findRequiredView(source, 2131493077, "field 'mDdDetailTabBarLike' and method 'likeClick'");
    target.mDdDetailTabBarLike = finder.castView(view, 2131493077, "field 'mDdDetailTabBarLike'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.likeClick();
        }
      });
    view = finder.findRequiredView(source, 2131493078, "field 'mDdDetailTabBarHeart' and method 'toHeartClick'");
    target.mDdDetailTabBarHeart = finder.castView(view, 2131493078, "field 'mDdDetailTabBarHeart'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toHeartClick();
        }
      });
    view = finder.findRequiredView(source, 2131493079, "field 'mDdDetailTabBarShare' and method 'toShare'");
    target.mDdDetailTabBarShare = finder.castView(view, 2131493079, "field 'mDdDetailTabBarShare'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toShare();
        }
      });
    view = finder.findRequiredView(source, 2131493070, "field 'mDdCommonAnimView'");
    target.mDdCommonAnimView = finder.castView(view, 2131493070, "field 'mDdCommonAnimView'");
  }

  /**
   * Clears every field bound in bind, so stale view references are not kept. The anonymous
   * listeners still capture target, so they remain tied to it while the views live.
   */
  @Override public void unbind(T target) {
    target.mDdCommonBackBtn = null;
    target.mDdCommonTitle = null;
    target.mDdAddCommentBtn = null;
    target.mDdDetailTabBarInfomation = null;
    target.mDdDetailTabBarComments = null;
    target.mDdDetailTabBarCommentsNumber = null;
    target.mDdDetailTabBarSearch = null;
    target.mDdDetailTabBarLike = null;
    target.mDdDetailTabBarHeart = null;
    target.mDdDetailTabBarShare = null;
    target.mDdCommonAnimView = null;
  }
}
