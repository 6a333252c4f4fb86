package com.garrolix.fragment;

import com.garrolix.util.FormUtils;

class DDPhoneLoginFragment$4$1 implements Runnable {
    final DDPhoneLoginFragment$4 callback;

    DDPhoneLoginFragment$4$1(DDPhoneLoginFragment$4 callback) {
        this.callback = callback;
    }

    /**
     * Posted through runOnUiThread so the loading view is hidden on the UI thread, whatever thread
     * delivers the callback.
     */
    public void run() {
        FormUtils.hideLoading();
    }
}
