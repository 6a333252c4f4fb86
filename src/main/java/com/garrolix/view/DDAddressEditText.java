package com.garrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Address field, handed to an AddressListener when an address is chosen or edited.
 */
public class DDAddressEditText extends EditText {

    public DDAddressEditText(Context context) {
        super(context);
    }

    public DDAddressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
