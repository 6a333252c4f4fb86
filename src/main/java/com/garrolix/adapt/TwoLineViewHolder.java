/*
 * Holds the two text views of one TwoLineAdapter row.
 */
package com.garrolix.adapt;

import android.widget.TextView;

final class TwoLineViewHolder {
	final TwoLineAdapter adapter;

	TwoLineViewHolder(TwoLineAdapter adapter) {
		this.adapter = adapter;
	}

	TextView titleView;
	TextView subtitleView;
}
