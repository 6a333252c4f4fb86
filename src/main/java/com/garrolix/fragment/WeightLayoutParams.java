/*
 * Margin layout params whose default constructor fills the parent in both directions. The copy
 * constructors accept plain or margin params. The XML constructor gets margins and size from the
 * superclass, and opens the weight attribute only to recycle it.
 */
package com.garrolix.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Margin layout params; the 'weight' attribute is read from the layout XML but not kept.
 */
public class WeightLayoutParams extends ViewGroup.MarginLayoutParams {

    /**
     * Single-entry attribute list used only by the XML constructor.
     */
    private static final int[] ATTRS = new int[] {
        android.R.attr.layout_weight
    };

    public WeightLayoutParams() {
        super(MATCH_PARENT, MATCH_PARENT);
    }

    public WeightLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public WeightLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public WeightLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);

        final TypedArray a = c.obtainStyledAttributes(attrs, ATTRS);
        a.recycle();
    }
}
