package com.garrolix.net;

/**
 * hasLabelMenu answers directly, while loadLabelMenu reports its outcome only through the callback.
 */
public interface SwitchApi {

    void loadLabelMenu(boolean preferCache, Callback callback);

    boolean hasLabelMenu();
}
