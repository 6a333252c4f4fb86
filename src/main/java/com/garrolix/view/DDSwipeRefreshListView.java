/*
 * SwipeMenuListView that answers the ExpandableItem queries from two flags the caller sets, both
 * false at first.
 */
package com.garrolix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garrolix.androidlib.ui.pullable.ExpandableItem;

public class DDSwipeRefreshListView extends SwipeMenuListView implements ExpandableItem {
	private boolean canPullDown = false;
	private boolean canPullUp = false;

	public DDSwipeRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DDSwipeRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DDSwipeRefreshListView(Context context) {
		super(context);

	}

	@Override
	public boolean isExpanded() {
		// isExpanded reports the pull-down flag and isExpandable the pull-up flag.
		return canPullDown;
	}

	@Override
	public boolean isExpandable() {
		return canPullUp;
	}

	/**
	 * The flags change only through these setters.
	 */
	public void setIsCanPullDown(boolean canPullDown) {
		this.canPullDown = canPullDown;
	}

	public void setIsCanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
	}
}
