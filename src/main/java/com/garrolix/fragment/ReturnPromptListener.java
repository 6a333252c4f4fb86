/*
 * Return choice of the long-press prompt. It opens a second ConfirmDialog asking whether to go
 * back to the edit page, then hides the first prompt.
 */
package com.garrolix.fragment;

import android.view.View;
import android.view.WindowManager;

import com.garrolix.R;
import com.garrolix.util.FormUtils;
import com.garrolix.view.ConfirmDialog;

class ReturnPromptListener implements View.OnClickListener {
    final DetailLongClickListener longClickListener;

    ReturnPromptListener(DetailLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void onClick(View v) {
        ConfirmDialog dialog = new ConfirmDialog(this.longClickListener.fragment.getDelegate());
        // Clearing both flags makes the dialog window focusable and lets it work with the input
        // method.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setTitle(this.longClickListener.fragment.getResources().getString(R.string.prompt));
        dialog.setContent("是否返回到编辑页面?");
        // Text and listener are paired per slot. The cancel slot shows 确定 and runs
        // ReturnConfirmListener, while the confirm slot shows 取消 and runs ReturnCancelListener.
        dialog.setCancelText("确定");
        dialog.setConfirmText("取消");
        dialog.setCancelListener(new ReturnConfirmListener(this, dialog));
        dialog.setConfirmListener(new ReturnCancelListener(this, dialog));
        dialog.show();
        FormUtils.hideConfirm();
    }
}
