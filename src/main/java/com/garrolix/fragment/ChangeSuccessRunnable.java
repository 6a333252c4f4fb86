/*
 * Runs on the UI thread after the phone change succeeds. It hides the loading indicator, shows a
 * success alert, asks the delegate to remove fragments back to DDMeZoneFragment, and posts a new
 * Tag event on the default EventBus.
 */
package com.garrolix.fragment;

import com.garrolix.event.Tag;
import com.garrolix.util.FormUtils;

import de.greenrobot.event.EventBus;

class ChangeSuccessRunnable implements Runnable {

    final ChangePhoneFragment fragment;

    ChangeSuccessRunnable(ChangePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FormUtils.hideLoading();
        fragment.getDelegate().showAlertDialog("修改成功");
        fragment.getDelegate().removeToFragment(DDMeZoneFragment.class.getName());
        EventBus.getDefault().post(new Tag());
    }
}
