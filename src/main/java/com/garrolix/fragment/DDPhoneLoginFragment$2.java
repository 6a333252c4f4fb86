package com.garrolix.fragment;

import android.view.View;

import com.garrolix.view.AreaCodeDialog;

class DDPhoneLoginFragment$2 implements View.OnClickListener {
    final DDPhoneLoginFragment fragment;
    final AreaCodeDialog areaCodeDialog;

    DDPhoneLoginFragment$2(DDPhoneLoginFragment fragment, AreaCodeDialog areaCodeDialog) {
        this.fragment = fragment;
        this.areaCodeDialog = areaCodeDialog;
    }

    /**
     * The zone is applied before the index is stored, and the dialog is dismissed last. Cancelling
     * skips both, so the earlier pick stays preselected.
     */
    public void onClick(View view) {
        this.fragment.setPhoneZone(this.areaCodeDialog.getAreaCode(), this.areaCodeDialog.getAreaName());
        this.fragment.phoneZoneIndex = this.areaCodeDialog.getSelectedIndex();
        this.areaCodeDialog.dismiss();
    }
}
