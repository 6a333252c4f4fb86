package com.garrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Post cover image; the list sets its background per row.
 */
public class DDImageView extends ImageView {

    public DDImageView(Context context) {
        super(context);
    }

    public DDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
