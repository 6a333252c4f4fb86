/*
 * Splits list item clicks into section-header clicks and item clicks. Any HeaderViewListAdapter
 * wrapper is removed first, and the adapter's getGroupPosition and getItemIndex map the flat
 * position to a section and an item, where item -1 means a header row.
 */
package com.garrolix.androidlib.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

/**
 * 代理点击事件处理
 */
public abstract class BaseItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SectionedAdapter adapter;
		// The class must match exactly, so a subclass of HeaderViewListAdapter takes the else
		// branch.
		if (parent.getAdapter().getClass()
				.equals(HeaderViewListAdapter.class)) {
			adapter = (SectionedAdapter) ((HeaderViewListAdapter) parent.getAdapter())
					.getWrappedAdapter();
			// Header rows give a negative position and are ignored. Footer rows are not
			// subtracted.
			position -= ((HeaderViewListAdapter) parent.getAdapter()).getHeadersCount();
			if (position < 0) {
				return;
			}
		} else {
			adapter = (SectionedAdapter) parent.getAdapter();
		}
		int section = adapter.getGroupPosition(position);
		int item = adapter.getItemIndex(position);

		if (item == -1) {
			onGroupClick(parent, view, section, id);
		} else {
			onChildClick(parent, view, section, item, id);
		}

	}

	public abstract void onGroupClick(AdapterView<?> parent, View view,
			int section, long id);

	public abstract void onChildClick(AdapterView<?> parent, View view,
			int section, int item, long id);
}
