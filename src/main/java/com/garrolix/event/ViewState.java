/*
 * Carries a count fixed at construction, plus enabled and visible flags. Both flags are false on
 * creation and change only through their setters; nothing here links them to the count.
 */
package com.garrolix.event;

/**
 * 视图
 */
public class ViewState {
    private boolean enabled;
    private boolean visible;
    private int count;

    public boolean isEnabled() {
        return enabled;
    }

    public ViewState(int count){
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getCount() {
        return count;
    }
}
