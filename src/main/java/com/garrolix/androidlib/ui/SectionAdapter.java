package com.garrolix.androidlib.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Maps a flat list position to a group position and a child position.
 */
public interface SectionAdapter {

	public int getCount();

	public int getGroupPosition(int position);

	public int getChildPosition(int position);

	public View getItemView(int position, View convertView, ViewGroup parent);

	public boolean isSelectable(int position);

}
