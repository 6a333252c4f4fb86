/*
 * Runs on the UI thread after the new-number request fails: it hides the loading indicator and
 * shows a generic error alert.
 */
package com.garrolix.fragment;

import com.garrolix.util.FormUtils;

class NewPhoneErrorRunnable implements Runnable {

    final NewPhoneFragment fragment;

    NewPhoneErrorRunnable(NewPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FormUtils.hideLoading();
        fragment.getDelegate().showAlertDialog("未知错误");
    }
}
