package com.garrolix.view;

/**
 * Receives the display mode picked in a ModePickerDialog.
 */
public interface ModePickListener {
    void onModePicked(String mode);
}
