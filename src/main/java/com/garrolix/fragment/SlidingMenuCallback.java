/*
 * One method that hands the implementer a ViewMode to change to.
 */
package com.garrolix.fragment;

import com.garrolix.model.ViewMode;

public interface SlidingMenuCallback {

	public void changeMode(ViewMode mode);
}
