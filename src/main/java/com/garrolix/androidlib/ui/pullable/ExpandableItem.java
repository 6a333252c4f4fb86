/*
 * Declares two queries for an item: whether it can expand and whether it is expanded.
 */
package com.garrolix.androidlib.ui.pullable;

public interface ExpandableItem {

    public boolean isExpanded();

    public boolean isExpandable();

}
