/*
 * Vertical pager that reports its pull state to the pullable UI library: it is expanded while
 * showing the first page and expandable only on the last page.
 */
package com.garrolix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garrolix.androidlib.ui.pullable.ExpandableItem;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class DDViewPager extends VerticalViewPager implements ExpandableItem {
    public DDViewPager(Context context) {
        super(context);
    }

    public DDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isExpanded() {
        return getCurrentItem() == 0;
    }

    @Override
    public boolean isExpandable() {
        // With three pages, this holds only at index 2; without an adapter it is false.
        return (getAdapter() != null) && (getCurrentItem() == getAdapter().getCount() - 1);
    }
}
