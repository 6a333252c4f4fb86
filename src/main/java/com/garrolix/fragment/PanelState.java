package com.garrolix.fragment;

/**
 * Represents the state of the sliding panel on the screen
 */
public enum PanelState {
	
	EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
}
