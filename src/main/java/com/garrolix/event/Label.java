/*
 * Pairs a label text, fixed at construction, with a selected flag. The flag starts false and
 * changes only through setSelected.
 */
package com.garrolix.event;

/**
 * 照片标签
 */
public class Label {
    private String text;
    private boolean selected;

    public Label(String text){
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
