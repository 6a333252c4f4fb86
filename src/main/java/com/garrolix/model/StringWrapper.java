package com.garrolix.model;

/**
 * A text item, such as a label tab.
 */
public class StringWrapper {

    private String value;

    public StringWrapper(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
