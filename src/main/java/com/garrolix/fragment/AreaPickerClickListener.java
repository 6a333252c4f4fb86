/*
 * Click handler on the area-code label; each tap asks the owning fragment to build and show a new
 * area picker dialog.
 */
package com.garrolix.fragment;

import android.view.View;

class AreaPickerClickListener implements View.OnClickListener {

    final NewPhoneFragment fragment;

    AreaPickerClickListener(NewPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAreaPicker();
    }
}
