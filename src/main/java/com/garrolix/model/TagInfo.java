/*
 * Mutable holder of a single text value, null until setText runs.
 */
package com.garrolix.model;

public class TagInfo {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
