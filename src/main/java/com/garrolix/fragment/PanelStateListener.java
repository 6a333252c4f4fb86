/*
 * Callbacks for observers of a sliding panel: drag start, each offset change, and arrival in the
 * shown, expanded, collapsed, anchored or hidden state.
 */
package com.garrolix.fragment;

import android.view.View;

/**
 * PanelStateListener
 */
public interface PanelStateListener {
	
	public void onPanelDragStart();

	public void onPanelSlide(View panel, float slideOffset);

	public void onPanelShown(View panel);

    public void onPanelExpanded(View panel);

    public void onPanelCollapsed(View panel);

    public void onPanelAnchored(View panel);

    public void onPanelHidden(View panel);


}
