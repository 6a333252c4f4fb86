/*
 * Plain mutable model for one list or form item. Type, position and title are fixed at
 * construction. Optional display settings, state flags, free-form JSON extras, child strings and
 * an InputListener are set afterwards. Nothing here validates or derives values, so unset fields
 * read as Java defaults (0, 0f, false or null), except enabled, which starts true.
 */
package com.garrolix.view;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import org.json.JSONObject;

import com.garrolix.model.StringWrapper;

public class ItemModel {
    private int type;
    private int position;
    private String title;
    private String label;
    private boolean selected;
    private float textSize;
    private int textColor;
    private int inputType;
    private int selectionIndex;
    private int labelWidth;
    private int labelHeight;
    private int itemWidth;
    private int badgeCount;
    private int maxCount;
    private int maxLength;
    /**
     * Defaults to true so items are enabled unless a caller turns them off.
     */
    private boolean enabled = true;
    private int iconRes;
    private JSONObject extras;
    private Drawable icon;
    private String hint;
    private ArrayList<StringWrapper> children;

    /**
     * The model only stores and returns this listener; it never calls it.
     */
    private InputListener callback;

    /**
     * Type, position and title have no setters, so changing them means building a new model.
     */
    public ItemModel(int type, int pos, String title){
        this.type = type;
        this.position = pos;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public int getLabelHeight() {
        return labelHeight;
    }

    public void setLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
    }

    public int getPosition() {
        return position;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSelectionIndex() {
        return selectionIndex;
    }

    public void setSelectionIndex(int selectionIndex) {
        this.selectionIndex = selectionIndex;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public InputListener getCallback() {
        return callback;
    }

    public void setCallback(InputListener callback) {
        this.callback = callback;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change the model; it is null
     * until setChildren is called.
     */
    public ArrayList<StringWrapper> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<StringWrapper> children) {
        this.children = children;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the stored JSONObject itself, so changes made by a caller show up in the model; it
     * is null until set.
     */
    public JSONObject getExtras() {
        return extras;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
