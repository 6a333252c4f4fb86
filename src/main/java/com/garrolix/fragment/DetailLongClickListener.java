/*
 * Long-press handler for the detail back button. It opens a shared confirm prompt whose two
 * choices are ExitConfirmListener and ReturnPromptListener.
 */
package com.garrolix.fragment;

import android.view.View;

import com.garrolix.util.FormUtils;

class DetailLongClickListener implements View.OnLongClickListener {
    final PostDetailFragment fragment;

    DetailLongClickListener(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning true consumes the long press, so the plain click handler does not also fire and
     * finish the fragment.
     */
    public boolean onLongClick(View v) {
        FormUtils.showConfirm(this.fragment.getDelegate(), "返回编辑页面", new ExitConfirmListener(this), new ReturnPromptListener(this));
        return true;
    }
}
