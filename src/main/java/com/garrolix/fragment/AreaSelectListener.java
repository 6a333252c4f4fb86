/*
 * Confirm handler for the area-code dialog. It copies the chosen code and name into the fragment,
 * stores the picked index so the next picker opens on that entry, then dismisses the dialog.
 */
package com.garrolix.fragment;

import android.view.View;

import com.garrolix.view.AreaCodeDialog;

class AreaSelectListener implements View.OnClickListener {

    final NewPhoneFragment fragment;
    final AreaCodeDialog dialog;

    AreaSelectListener(NewPhoneFragment fragment, AreaCodeDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.setAreaCode(dialog.getAreaCode(), dialog.getAreaName());
        fragment.selectedAreaIndex = dialog.getSelectedIndex();
        dialog.dismiss();
    }
}
