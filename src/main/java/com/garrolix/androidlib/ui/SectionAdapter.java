package com.garrolix.androidlib.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Maps a flat list position to its section and tells the section header rows apart from the item
 * rows.
 */
public interface SectionAdapter {

	public int getCount();

	public int getGroupPosition(int position);

	public int getSectionHeaderViewType(int section);

	public View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	public boolean isSectionHeader(int position);

}
