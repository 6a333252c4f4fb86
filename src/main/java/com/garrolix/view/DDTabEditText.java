package com.garrolix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tag input filled by DDKeyBoard; its action button ends the input.
 */
public class DDTabEditText extends DDFloatingEditText {

    public DDTabEditText(Context context) {
        super(context);
    }

    public DDTabEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onActionButtonClick() {
        hideKeyboard();
        clearFocus();
    }
}
