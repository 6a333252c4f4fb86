package com.garrolix.net;

/**
 * isEnabled answers directly, while setSwitch reports its outcome only through the callback.
 */
public interface SwitchApi {

    void setSwitch(boolean enabled, Callback callback);

    boolean isEnabled();
}
