/*
 * Long-pressing back opens a confirm dialog to leave this screen or clear all common fragments;
 * returning true consumes the press so no click follows.
 */
package com.garrolix.fragment;

import android.view.View;

import com.garrolix.util.FormUtils;

class LongClickListener implements View.OnLongClickListener {
    final SearchFragment fragment;

    LongClickListener(SearchFragment searchfragment) { fragment = searchfragment; }
    @Override
    public boolean onLongClick(View view) {
        FormUtils.showConfirm(fragment.getDelegate(), new ConfirmLeaveListener(this), new ConfirmClearListener(this));
        return true;
    }
}
