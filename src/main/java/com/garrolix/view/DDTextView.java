/*
 * TextView whose constructors only forward to the platform's, plus setStrngText, which passes a
 * String straight to setText.
 */
package com.garrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DDTextView extends TextView{
	
    public DDTextView(Context context) {
        super(context);
    }

    public DDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStrngText(String text)
    {
    	setText(text);
    }

}
