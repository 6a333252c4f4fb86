package com.garrolix.fragment;

import android.view.View;

import com.garrolix.view.AreaCodeDialog;

class DDPhoneLoginFragment$3 implements View.OnClickListener {
    final DDPhoneLoginFragment fragment;
    final AreaCodeDialog areaCodeDialog;

    DDPhoneLoginFragment$3(DDPhoneLoginFragment fragment, AreaCodeDialog areaCodeDialog) {
        this.fragment = fragment;
        this.areaCodeDialog = areaCodeDialog;
    }

    /**
     * Only closes the dialog. phoneZoneCode and phoneZoneIndex keep their previous values.
     */
    public void onClick(View view) {
        this.areaCodeDialog.dismiss();
    }
}
