package com.garrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal bar for the search statistics: setMax takes the total, setProgress one count.
 */
public class DDProgressbar extends ProgressBar {

    public DDProgressbar(Context context) {
        this(context, null);
    }

    public DDProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
