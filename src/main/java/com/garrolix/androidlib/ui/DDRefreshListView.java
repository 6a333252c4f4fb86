/*
 * A ListView that answers PullToRefreshLayout's ExpandableItem queries from two flags set by its
 * owner. isExpanded returns the setIsCanPullDown value, which allows pull-down, and isExpandable
 * returns the setIsCanPullUp value, which allows pull-up. Nothing here reads the scroll position,
 * so the owner must keep both flags current.
 */
package com.garrolix.androidlib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.garrolix.androidlib.ui.pullable.ExpandableItem;

public class DDRefreshListView extends ListView implements ExpandableItem {

    public DDRefreshListView(Context context) {
        super(context);
    }

    public DDRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both flags start false, so neither pull direction is allowed until set.
     */
    private boolean pullDownEnabled = false;
    private boolean pullUpEnabled = false;

    @Override
    public boolean isExpanded() {
        return pullDownEnabled;
    }

    @Override
    public boolean isExpandable() {
        return pullUpEnabled;
    }

    public void setIsCanPullDown(boolean isCanPullDown) {
        pullDownEnabled = isCanPullDown;
    }

    public void setIsCanPullUp(boolean isCanPullUp) {
        pullUpEnabled = isCanPullUp;
    }


}
