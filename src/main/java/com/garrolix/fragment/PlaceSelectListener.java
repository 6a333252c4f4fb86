/*
 * Receives the place the user picked or resolved on the search screen.
 */
package com.garrolix.fragment;

import com.garrolix.model.LocationEntry;

public interface PlaceSelectListener {
	void onPlaceSelected(LocationEntry entry);
}
