/*
 * Caches the cover, time, title and count views of one JsonListAdapter row so getView can skip
 * repeated view lookups.
 */
package com.garrolix.adapt;

import android.widget.ImageView;
import android.widget.TextView;

final class JsonItemViewHolder {
	final JsonListAdapter adapter;

	JsonItemViewHolder(JsonListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView coverView;
	TextView timeView;
	TextView titleView;
	TextView viewCountView;
}
