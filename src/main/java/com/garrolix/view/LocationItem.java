/*
 * Name and code for one chosen level of a location, as built by LocationPicker.getSelectedItems.
 * It also holds the picker that created it; both strings are null until set.
 */
package com.garrolix.view;

public class LocationItem {
    final LocationPicker picker;
    String name;
    String code;
    public LocationItem(LocationPicker picker){
        this.picker = picker;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
