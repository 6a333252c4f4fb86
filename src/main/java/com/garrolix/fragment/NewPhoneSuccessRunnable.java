/*
 * Runs on the UI thread after the new-number request succeeds. It hides the loading indicator and
 * opens ChangePhoneFragment with the number rebuilt by the same rule as submitPhone: the bare
 * number for "+86", otherwise prefixed with the area code.
 */
package com.garrolix.fragment;

import com.garrolix.util.FormUtils;

class NewPhoneSuccessRunnable implements Runnable {

    final NewPhoneFragment fragment;

    NewPhoneSuccessRunnable(NewPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FormUtils.hideLoading();
        ChangePhoneFragment f = ChangePhoneFragment.newInstance(fragment.areaCode
                .equals("+86") ? fragment.phoneInput.getText().toString().trim()
                : (fragment.areaCode + fragment.phoneInput.getText().toString().trim()));
        fragment.getDelegate().addCommonFragment(f);
    }
}
