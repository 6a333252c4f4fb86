/*
 * Holds one item_select row's image and checkbox for SelectableListAdapter to reuse through the
 * tag.
 */
package com.garrolix.adapt;

import android.widget.CheckBox;
import android.widget.ImageView;

public class ViewHolder {
	public ImageView image;
	public CheckBox checkBox;
	final SelectableListAdapter owner;

	public ViewHolder(SelectableListAdapter adapter) {
		owner = adapter;
	}
}
