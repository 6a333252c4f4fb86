/*
 * Runs on the UI thread after a failed bind verification: it hides the loading indicator and shows
 * a generic error alert.
 */
package com.garrolix.fragment;

import com.garrolix.util.FormUtils;

class BindErrorRunnable implements Runnable {

    final VerifyCodeFragment fragment;

    BindErrorRunnable(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FormUtils.hideLoading();
        fragment.getDelegate().showAlertDialog("未知错误");
    }
}
