/*
 * Title-bar back button on the contact page; it finishes the fragment at once, with no
 * confirmation.
 */
package com.garrolix.fragment;

import android.view.View;

class ContactBackClickListener implements View.OnClickListener {

    final ContactFragment fragment;

    ContactBackClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finish();
    }
}
