/*
 * Callbacks reporting a change, a clear or a focus on a DDFloatingEditText; each passes the field,
 * so one listener can serve several inputs.
 */
package com.garrolix.view;

public interface InputListener {
    public void onInputChanged(DDFloatingEditText input);
    public void onInputCleared(DDFloatingEditText input);
    public void onInputFocused(DDFloatingEditText input);
}
