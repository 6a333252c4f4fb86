/*
 * Callback that TitleBarFragment invokes on its host activity when the menu button is clicked.
 */
package com.garrolix.fragment;

public interface TitleMenuListener {

    /**
     * title按钮点击回调
     */
    void titleMenuClick();
}
