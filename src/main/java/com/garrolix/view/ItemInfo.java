/*
 * Plain data holder for one laid-out item: its index, position, size, spacing, display text and
 * icon, an AddressListener and a JSON extras object. Index, x position and height are fixed by the
 * constructor. The other fields are filled through setters and keep Java defaults (0 or null)
 * until then.
 */
package com.garrolix.view;

import android.graphics.drawable.Drawable;

import org.json.JSONObject;

public class ItemInfo {
    private int index;
    private int width;
    private int posX;
    private int posY;
    private int height;
    private String title;
    private int marginStart;
    private int marginEnd;
    private int paddingTop;
    private Drawable icon;
    /**
     * Held for whoever handles this item's address events; ItemInfo itself never calls it.
     */
    private AddressListener listener;
    private String label;
    private JSONObject extras;

    /**
     * This is the only place that sets index, posX and height, so an item's horizontal position
     * and height cannot change after creation; posY has its own setter.
     */
    public ItemInfo(int index, int posX, int height) {
        this.index = index;
        this.posX = posX;
        this.height = height;
    }

    public int getIndex() {
        return index;
    }

    public int getWidth() {
        return width;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMarginStart() {
        return marginStart;
    }

    public void setMarginStart(int marginStart) {
        this.marginStart = marginStart;
    }

    public int getMarginEnd() {
        return marginEnd;
    }

    public void setMarginEnd(int marginEnd) {
        this.marginEnd = marginEnd;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public AddressListener getListener() {
        return listener;
    }

    public void setListener(AddressListener listener) {
        this.listener = listener;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public JSONObject getExtras() {
        return extras;
    }
}
