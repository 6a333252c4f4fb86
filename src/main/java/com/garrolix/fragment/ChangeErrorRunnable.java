/*
 * Runs on the UI thread after a failed phone-change request: it hides the loading indicator and
 * shows a generic error alert.
 */
package com.garrolix.fragment;

import com.garrolix.util.FormUtils;

class ChangeErrorRunnable implements Runnable {

    final ChangePhoneFragment fragment;

    ChangeErrorRunnable(ChangePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FormUtils.hideLoading();
        fragment.getDelegate().showAlertDialog("未知错误");
    }
}
