/*
 * Gallery that answers each fling with one D-pad key press, so a fling moves by a single item
 * whatever its speed.
 */
package com.garrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class DDSlideOnePageGallery extends Gallery {

	public DDSlideOnePageGallery(Context context) {
		super(context);
	}

	public DDSlideOnePageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DDSlideOnePageGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
		float x1 = e1.getX();
		float x2 = e2.getX();
		if (x2 > x1) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		int keyCode;
		if (isSwipeRight(e1, e2)) {
			// A finger moving right brings the previous item in, hence DPAD_LEFT; equal x
			// positions count as a left swipe.
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}
}
