package com.garrolix.fragment;

import android.webkit.JavascriptInterface;

import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.util.Navigator;

public class DDDetailInfomationFragment$JsInteration {
    final DDDetailInfomationFragment fragment;

    public DDDetailInfomationFragment$JsInteration(DDDetailInfomationFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void onAvatarClick() {
        // The host activity must be a DDBaseActivity, or this cast throws.
        DDBaseActivity activity = (DDBaseActivity) fragment.getActivity();
        Navigator.getInstance(activity).openUserZone(fragment.detail);
    }
}
