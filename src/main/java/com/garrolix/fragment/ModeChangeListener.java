package com.garrolix.fragment;

import com.garrolix.model.ViewMode;

public interface ModeChangeListener {

	public void changeMode(ViewMode mode);
}
