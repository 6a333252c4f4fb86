/*
 * Margin layout params that add one per-child integer, gravity, read from the DDFlowLayout
 * styleable's flowLine attribute when built from XML. The value -1 means the attribute was not
 * given.
 */
package com.garrolix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.garrolix.androiddaydow.R;

/**
 * 流式布局参数。
 */
public class FlowLayoutParams extends ViewGroup.MarginLayoutParams {

	public int gravity = -1;

	public FlowLayoutParams(int w, int h) {
		super(w, h);
	}

	public FlowLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);

		TypedArray a = c.obtainStyledAttributes(attrs,
				R.styleable.DDFlowLayout);
		// The finally block recycles the TypedArray even if reading the attribute throws.
		try {
			gravity = a.getInt(R.styleable.DDFlowLayout_flowLine, -1);
		} finally {
			a.recycle();
		}
	}

	public FlowLayoutParams(ViewGroup.LayoutParams p) {
		super(p);
	}
}
